/*
 * Read-only holder of the upload reply, filled from the response and read through two getters.
 */
package com.baidu.bce.moudel.ticket.entity;

/**
 * Reply of the ticket host's image upload: state is "SUCCESS" when stored, and title is the
 * attachment id sent with a ticket or a reply.
 */
public class PictureUploadResult {
    private String state;
    private String title;

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
