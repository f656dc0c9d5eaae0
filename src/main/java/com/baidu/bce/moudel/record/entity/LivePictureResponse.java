/*
 * Wraps a return code, a message and a nested Result that holds an image string, a score, a
 * selection flag and an in-memory Bitmap.
 */
package com.baidu.bce.moudel.record.entity;

import android.graphics.Bitmap;

public class LivePictureResponse {

    private Result result;
    /**
     * Boxed Integer, so it stays null when unset, and unboxing it to int then throws a
     * NullPointerException.
     */
    private Integer retCode;
    private String retMsg;

    public Result getResult() {
        return result;
    }

    public Integer getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setRetCode(Integer retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class Result {
        /**
         * Transient, so serializers that honor the modifier skip it; it is set only through
         * setBitmap.
         */
        private transient Bitmap bitmap;
        private String image;
        /**
         * Boxed, so it may be null when no score was set.
         */
        private Double score;
        /**
         * Starts false for each new Result.
         */
        private boolean selected = false;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getImage() {
            return image;
        }

        public Double getScore() {
            return score;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
