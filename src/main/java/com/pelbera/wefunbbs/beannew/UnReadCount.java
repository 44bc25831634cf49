/*
 * Four boxed counts read through getters; nothing here assigns them, and each may be null, so
 * check before adding them up.
 */
package com.pelbera.wefunbbs.beannew;

/**
 * 未读数: 新增关注, @我的, 评论, 赞
 */
public class UnReadCount {
    private Integer attention;
    private Integer remind;
    private Integer comment;
    private Integer like;

    public Integer getAttention() {
        return attention;
    }

    public Integer getRemind() {
        return remind;
    }

    public Integer getComment() {
        return comment;
    }

    public Integer getLike() {
        return like;
    }
}
