package cn.lannenia.maybe.bean;

/** The answer to a message written to a stranger: friend 1 when the two are friends by now (the message then was not sent). */
public class StrangerResult {
    public int friend;
}
