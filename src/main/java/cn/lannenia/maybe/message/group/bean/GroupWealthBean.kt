package cn.lannenia.maybe.message.group.bean

/** A family's wealth as shown on its profile, and what it means. */
class GroupWealthBean(val wealth: String?, val explanation: String?)
