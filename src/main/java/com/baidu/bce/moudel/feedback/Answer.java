/*
 * Immutable holder of one answer's text, set by the constructor.
 */
package com.baidu.bce.moudel.feedback;

/**
 * One answer of a feedback question.
 */
public class Answer {
    private String content;

    public Answer(String content) {
        this.content = content;
    }
}
