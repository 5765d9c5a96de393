package cn.lannenia.maybe.bean;

/**
 * Features the server turns on for this app version.
 */
public class VersionConfig {
    public boolean show_quick_match;
}
