package app.core.feature.event

import cn.lannenia.maybe.message.group.bean.PostGroupBody

/** A family's name, declaration or cover was edited (body as the form sent it). */
class GroupProfileUpdateEvent(val body: PostGroupBody?)
