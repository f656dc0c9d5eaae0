/*
 * Read-only status flag, exposed through isStatus and false by default.
 */
package com.baidu.bce.moudel.main.entity;

/**
 * Framework-contract status: {"status": false} until the user agrees.
 */
public class ContractStatus {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
