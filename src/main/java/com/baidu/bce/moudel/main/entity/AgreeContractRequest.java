/*
 * Immutable body holding only the accepted page's URL, set by the constructor.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Body of contract/permit: the agreement page the user accepted.
 */
public class AgreeContractRequest {
    private String contractUrl;

    public AgreeContractRequest(String contractUrl) {
        this.contractUrl = contractUrl;
    }
}
