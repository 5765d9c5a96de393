package app.core.main.makefriends

/** The make-friends tab of type "DISTANCE": the same flow, ordered by the server for that type. */
class MakeFriendsDistanceFragment : MakeFriendsTabFragment()
