/*
 * Keeps an ordered queue of conditions that were unmet when added, plus the condition whose action
 * ran most recently. Callers add conditions with addValidQueue, can drop ones that have since
 * become satisfied with updateValidations, and drive the queue through the getters.
 */
package com.baidu.bce.utils.common.loginrouteutil;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 *  用于组合多种检查条件
 *
 */
public class PreconditionValidUtil {

    // 校验的有序队列 当前调用的条件
    Queue<IValid> validQueue = new ArrayDeque<>();
    // 最近一次执行了操作的条件
    IValid lastValid;

    public PreconditionValidUtil addValidQueue(IValid valid) {
        // A condition that already holds is not queued, so the queue starts with unmet conditions
        // only.
        if (!valid.checkValidation()) {
            validQueue.add(valid);
        }
        return this;
    }

    public IValid getLastValid() {
        return lastValid;
    }

    public Queue<IValid> getValidQueue() {
        return validQueue;
    }

    public PreconditionValidUtil setLastValid(IValid lastValid) {
        this.lastValid = lastValid;
        return this;
    }

    public PreconditionValidUtil updateValidations() {
        Queue<IValid> validQueueSnap = new ArrayDeque<>();
        validQueueSnap.addAll(validQueue);
        // Loops over a copy because ArrayDeque iterators are fail-fast, and removing from
        // validQueue during the loop would throw; remove drops the first equal element.
        for (IValid valid : validQueueSnap) {
            if (valid.checkValidation()) {// 将不需要的条件去除
                validQueue.remove(valid);
            }
        }
        return this;
    }
}
