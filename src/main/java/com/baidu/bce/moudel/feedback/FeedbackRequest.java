/*
 * Survey body built through setters: the campaign id plus a list of questions, each a title with
 * its own list of answers.
 */
package com.baidu.bce.moudel.feedback;

import java.util.List;

/**
 * Body of survey/no_need_login/apply: the survey campaign and its answered questions.
 */
public class FeedbackRequest {
    private String campaignId;
    private List<Question> questions;

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Immutable once built; the title and answers are set only by the constructor.
     */
    public static class Question {
        private String title;
        private List<Answer> answers;

        public Question(String title, List<Answer> answers) {
            this.title = title;
            this.answers = answers;
        }
    }
}
