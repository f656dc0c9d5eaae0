/*
 * A process-wide singleton that gates a jump behind a queue of preconditions. addValid queues the
 * unmet conditions, and each doCall either runs the next unmet condition's action or, once none
 * remain, fires the stored callback and resets. The queue, the last-run condition and the callback
 * are shared across calls, so a chain that starts with init does not inherit earlier leftovers.
 */
package com.baidu.bce.utils.common.loginrouteutil;

/**
 * 所有登录的条件管理 单次调用
 *
 */
public class ValidCallCell {
    PreconditionValidUtil callUnit = new PreconditionValidUtil();
    public CheckDoValidCallBack jumpCallBack;

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once, under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static ValidCallCell mInstance = new ValidCallCell();
    }

    public static ValidCallCell getInstance() {
        return SingletonHolder.mInstance;
    }

    public ValidCallCell addValid(IValid valid) {
        // A condition that already holds is skipped here and never reaches the queue.
        if (valid.checkValidation()) {
            return this;
        }
        callUnit.addValidQueue(valid);
        return this;
    }

    public void clear() {
        jumpCallBack = null;
        callUnit.getValidQueue().clear();
        callUnit.setLastValid(null);
    }

    /**
     * @param callBack 普通跳转所有条件都符合后 执行回调
     */

    public void doCall(CheckDoValidCallBack callBack) {
        // Proceeds only when no action has run yet or the last one now passes; if it still fails,
        // the call does nothing. Example: with one LoginValidation queued, the first doCall(cb)
        // stores cb, polls the condition and opens LoginActivity. After login, doCall(cb2) finds
        // the queue empty and runs cb, not cb2, because a stored callback takes precedence.
        if (callUnit.getLastValid() == null || callUnit.getLastValid().checkValidation()) {
            if (callUnit.getValidQueue().size() == 0) {// 所有条件全部满足
                if (jumpCallBack == null) {
                    jumpCallBack = callBack;
                }
                if (jumpCallBack != null) {
                    loginValidSuccess(jumpCallBack, true);
                }
                // Resets after firing so the next chain starts empty.
                clear();
            } else {// 条件未满足 需要进行一次操作
                jumpCallBack = callBack;
                // poll removes the condition from the queue, so until the next doCall rechecks it,
                // it is kept only in lastValid.
                IValid now = callUnit.getValidQueue().poll();
                callUnit.setLastValid(now);
                now.doAction();
            }

        }
    }

    public ValidCallCell init() {
        clear();
        return this;
    }

    /**
     * With isLogin false nothing happens; every call inside this class passes true.
     */
    public void loginValidSuccess(CheckDoValidCallBack callback, boolean isLogin) {
        if (isLogin) {
            callback.onActivityJumpCall();
        }
    }

    public interface CheckDoValidCallBack {
        void onActivityJumpCall();
    }
}
