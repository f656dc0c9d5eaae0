/*
 * Adds the page to the shared envelope; page is null when the answer has none.
 */
package com.baidu.bce.network.response;

/**
 * A list answer: the BaseResponse envelope with the page under "page".
 */
public class PageResponse<T> extends BaseResponse {
    private Page<T> page;

    public Page<T> getPage() {
        return page;
    }
}
