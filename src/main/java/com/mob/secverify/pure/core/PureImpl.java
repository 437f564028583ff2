/*
 * Routes phone-number verification requests to a per-operator implementation and delivers every
 * outcome to the caller on the UI thread. Construction starts a config request, two background
 * threads that fill the static forbidden and mob flags, and then an automatic pre-verify. The
 * public preVerify and verify methods each run checkPolicy and then initOpeImpl. initOpeImpl reads
 * the SIM state, maps it to CMCC, CUCC or CTCC, and blocks the calling thread until a worker
 * thread's operator-config request answers. verify also fetches a token through TokenFetcher
 * before it completes. opeImpl is rebuilt under the PureImpl.class lock on every request.
 */
package com.mob.secverify.pure.core;

import android.os.Handler;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.commons.ForbThrowable;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.core.ConfigManager;
import com.mob.secverify.core.EventReporter;
import com.mob.secverify.core.InternalCallback;
import com.mob.secverify.core.TokenFetcher;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.pure.OperationCallback;
import com.mob.secverify.pure.core.ope.OperatorImpl;
import com.mob.secverify.pure.core.ope.cm.CmccOperatorImpl;
import com.mob.secverify.pure.core.ope.ctcc.CtccOperatorImpl;
import com.mob.secverify.pure.core.ope.cu.CuccOperatorImpl;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.util.OperatorHolder;
import com.mob.secverify.pure.util.PolicyUtil;
import com.mob.secverify.pure.util.VerifyUtil;
import com.mob.secverify.util.ErrorUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class PureImpl {

    /**
     * 是否禁用
     */
    public static boolean forbidden = false;
    /**
     * MobSDK.isMob() 的结果
     */
    public static boolean mob = true;
    /**
     * Used only by verify, which attaches the fetched token to a successful VerifyResult.
     */
    private TokenFetcher tokenFetcher;
    /**
     * Replaced by each initOpeImpl call and set to null when building fails, so it only holds the
     * operator chosen by the latest request.
     */
    private OperatorImpl opeImpl;

    /**
     * The flag threads are not joined, so autoPreVerify can run checkPolicy while forbidden still
     * holds its default false.
     */
    public PureImpl() {
        VerifyLog.prepare();
        initConfig();
        tokenFetcher = new TokenFetcher();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Written from a worker thread; if isForb throws, forbidden keeps its previous
                    // value.
                    forbidden = MobSDK.isForb();
                } catch (Throwable t) {
                    VerifyLog.getInstance().w(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "isForb", "isForb exception" + t.getMessage());
                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If isMob throws, mob stays true; nothing else in this class reads it.
                    mob = MobSDK.isMob();
                } catch (Throwable t) {
                    VerifyLog.getInstance().w(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "isMob", "isMob exception" + t.getMessage());
                }
            }
        }).start();
        // Runs on the constructing thread, and createOpeImpl waits for the operator config, so the
        // constructor does not return until that request has answered.
        autoPreVerify();
    }


    /**
     * 初始化配置
     */
    private void initConfig() {
        // Both callbacks ignore the outcome; here the call only triggers the request.
        ConfigManager.getInstance().requestConfig(new InternalCallback<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {

            }

            @Override
            public void onFailure(VerifyException throwable) {

            }
        });

    }


    /**
     * 失败时去主线程回调
     */
    private void failOnUiThread(final OperationCallback callback, final com.mob.secverify.pure.exception.VerifyException e) {
        if (callback != null) {
            try {
                // The failure is posted rather than called directly, so the caller sees onFailure
                // after this method has returned. A null callback drops the error.
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onFailure(e);
                        return false;
                    }
                });
            } catch (Throwable t) {
                // A posting error is only logged, so in that case the callback never fires.
                VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "doCompleteOnUiThread", "Callback on UI thread error.");
            }
        }
    }

    /**
     * 在主线程回调
     */
    private void completeOnUiThread(final OperationCallback callback, final Object res) {
        if (callback != null) {
            try {
                // Same posting scheme as failOnUiThread, but for the success path.
                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        callback.onComplete(res);
                        return false;
                    }
                });
            } catch (Throwable t) {
                VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "doCompleteOnUiThread", "Callback on UI thread error.");
            }
        }
    }

    /**
     * 自动预取号
     */
    private void autoPreVerify() {
        // This callback only logs, so failures of the automatic run never reach user code.
        OperationCallback<PreVerifyResult> callback=new OperationCallback<PreVerifyResult>() {
            @Override
            public void onComplete(PreVerifyResult data) {
                VerifyLog.getInstance().i("[SecVerify] ==>%s",">>> Auto prePhoneScrip success! PreVerifyResult: "+data.toJson());
            }

            @Override
            public void onFailure(com.mob.secverify.pure.exception.VerifyException e) {
                VerifyLog.getInstance().i(e,"[SecVerify] ==>%s",">>> Auto prePhoneScrip failed!");
            }
        };

        if (!checkPolicy(callback)) {
            return;
        }

        if(!initOpeImpl(callback)){
            return;
        }

        // For other operators the build still records the operator in OperatorHolder and fills
        // opeImpl, but no pre-verify request is sent.
        if (opeImpl instanceof CmccOperatorImpl) {//仅移动预取号
            preVerify(callback);
        }

    }

    /**
     * 检查策略
     *
     * @param callback
     *
     * @return 禁用或策略检查不通过时回调错误并返回false，否则返回 true
     */
    private boolean checkPolicy(OperationCallback callback) {
        // A ForbThrowable failure is checked first; any non-zero policy state then produces a
        // PolicyThrowable failure.
        if (forbidden) {
            //禁用：弹窗
            com.mob.secverify.pure.exception.VerifyException e = new com.mob.secverify.pure.exception.VerifyException(new ForbThrowable());
            failOnUiThread(callback, e);
            return false;
        }

        if (PolicyUtil.getPolicyState() != 0) {
            com.mob.secverify.pure.exception.VerifyException e = new com.mob.secverify.pure.exception.VerifyException(new PolicyThrowable());
            failOnUiThread(callback, e);
            return false;
        }

        return true;
    }

    /**
     * 根据sim构造对应的ope，失败时在主线程回调错误
     */
    private boolean initOpeImpl(OperationCallback callback){
        // preVerify and verify already hold this lock when they call in (the lock is reentrant),
        // so concurrent requests build and read opeImpl one at a time.
        synchronized (PureImpl.class) {
            opeImpl = createOpeImpl(callback);
        }
        return opeImpl!=null;
    }
    /**
     * 根据sim构造对应的ope，失败时在主线程回调错误；等待运营商配置返回
     */
    private OperatorImpl createOpeImpl(OperationCallback callback) {
        VerifyLog.getInstance().d("[SecVerify][%s][%s] ==>%s", "PureImpl", "getOpeImpl", "Start check sim");
        // -1 and -2 fail at once; 1, 2 and 3 select CMCC, CUCC and CTCC below, and any other value
        // ends as UNKNOWN.
        int simOperator = VerifyUtil.getSimState();
        int[] subSimOperators = VerifyUtil.getSimFlags();
        com.mob.secverify.pure.exception.VerifyException e;
        if (simOperator == -1) {
            e = new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_NO_SIM);
            failOnUiThread(callback, e);
            return null;
        }

        if (simOperator == -2) {
            e = new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_CELLULAR_DISABLED);
            failOnUiThread(callback, e);
            return null;
        }
        String operator = "UNKNOWN";
        switch (simOperator) {
            case 1:
                // Each case checks a different flag index (2, 1, 0). A value of 1 there keeps
                // UNKNOWN, so simOperator 1 with flags {0,0,1} fails with C_UNSUPPORTED_OPERATOR.
                if (subSimOperators[2] != 1) {
                    operator = "CMCC";
                }
                break;
            case 2:
                if (subSimOperators[1] != 1) {
                    operator = "CUCC";
                }
                break;
            case 3:
                if (subSimOperators[0] != 1) {
                    operator = "CTCC";
                }
                break;
        }


        VerifyLog.getInstance().i("[SecVerify][%s][%s] ==>%s", "PureImpl", "getOpeImpl", ">>> Operator: " + simOperator + " " + operator);
        // Stored before the UNKNOWN check, so an unsupported SIM is recorded as UNKNOWN.
        OperatorHolder.getInstance().setOperator(operator);

        // One-element arrays let the anonymous callbacks hand back a result and a completion flag.
        // opeImpls is also the monitor the waiting thread sleeps on.
        final OperatorImpl[] opeImpls = new OperatorImpl[1];
        final boolean[] done = new boolean[1];

        if ("UNKNOWN".equals(operator)) {
            e = new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR);
            failOnUiThread(callback, e);
            return null;
        }

        // The config request runs on its own thread while the current thread blocks below until it
        // answers.
        new Thread(new Runnable() {
            @Override
            public void run() {

                ConfigManager.getInstance().requestOperatorConfig(new InternalCallback<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(HashMap<String, Object> data) {
                        synchronized (opeImpls) {
                            // Each operator reads its own key. A missing key posts a failure and
                            // leaves opeImpls[0] null, which the caller treats as failure.
                            if (data != null) {
                                try {
                                    switch (simOperator) {
                                        case 1:
                                            HashMap<String, Object> cmccLogin = (HashMap<String, Object>) data.get("cmccLogin");
                                            if (cmccLogin != null) {
                                                opeImpls[0] = new CmccOperatorImpl(cmccLogin);
                                            } else {
                                                failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR,
                                                    new Throwable("Can not get operator config, problem encountered during sdk initializing")));
                                            }
                                            break;
                                        case 2:
                                            HashMap<String, Object> cuccLogin = (HashMap<String, Object>) data.get("cuccLogin");
                                            if (cuccLogin != null) {
                                                opeImpls[0] = new CuccOperatorImpl(cuccLogin);
                                            } else {
                                                failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR,
                                                    new Throwable("Can not get operator config, problem encountered during sdk initializing")));
                                            }
                                            break;
                                        case 3:
                                            HashMap<String, Object> ctccLogin = (HashMap<String, Object>) data.get("ctccLogin");
                                            if (ctccLogin != null) {
                                                opeImpls[0] = new CtccOperatorImpl(ctccLogin);
                                            } else {
                                                failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR,
                                                    new Throwable("Can not get operator config, problem encountered during sdk initializing")));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Throwable t) {
                                    failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t));
                                }
                            } else {
                                failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL));
                            }
                            // Set on every onSuccess path; without it, the waiting loop below
                            // would never exit.
                            done[0] = true;
                            opeImpls.notifyAll();
                        }
                    }

                    @Override
                    public void onFailure(VerifyException throwable) {
                        synchronized (opeImpls) {
                            // The cause of the received exception is wrapped, not the exception
                            // itself. The event report uses the preVerify name whichever public
                            // method started the build.
                            failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, throwable.getCause()));
                            done[0] = true;
                            opeImpls.notifyAll();
                            EventReporter.getInstance().report("preVerify", true, ErrorUtil.getErrorCode(throwable), ErrorUtil.getErrorMessage(throwable));
                        }
                    }
                });
            }
        }).start();

        //等待运营商配置返回
        synchronized (opeImpls) {
            try {
                // The loop skips waiting when the callback has already finished, and it waits
                // again after a wakeup that did not set done.
                while (!done[0]) {
                    opeImpls.wait();
                }
            } catch (Throwable t) {
                // After an interruption the method goes on and returns whatever opeImpls[0] holds,
                // which may be null.
                VerifyLog.getInstance().d(t, "[SecVerify][%s][%s] ==>%s", "PureImpl", "Lock error");
            }
        }
        // Null means a failure has already been posted to the callback.
        return opeImpls[0];
    }

    /**
     * With a null callback, nothing is checked or requested.
     */
    public void preVerify(final OperationCallback<PreVerifyResult> callback) {
        if (callback == null) {
            return;
        }

        if (!checkPolicy(callback)) {
            return;
        }

        final OperatorImpl ope;
        synchronized (PureImpl.class) {
            if(!initOpeImpl(callback)){
                return;
            }
            // The local copy keeps this request on the operator it built, even if another call
            // rebuilds opeImpl before the callback arrives.
            ope = opeImpl;
        }

        ope.preVerify(new com.mob.secverify.pure.core.ope.InternalCallback<PreVerifyResult>() {
            @Override
            public void onSuccess(PreVerifyResult res) {
                completeOnUiThread(callback, res);
                // A success event is reported after the result is posted to the UI thread.
                EventReporter.getInstance().report("preVerify", false, null, null);
            }

            @Override
            public void onFailure(com.mob.secverify.pure.exception.VerifyException throwable) {
                failOnUiThread(callback, throwable);
                EventReporter.getInstance().report("preVerify", true, VerifyUtil.getErrorCode(throwable), VerifyUtil.getErrorMessage(throwable));
            }
        });
    }


    /**
     * Same gating and operator build as preVerify; the success path also adds a token.
     */
    public void verify(final OperationCallback<VerifyResult> callback) {
        if (callback == null) {
            return;
        }

        if (!checkPolicy(callback)) {
            return;
        }

        final OperatorImpl ope;
        synchronized (PureImpl.class) {
            if(!initOpeImpl(callback)){
                return;
            }
            ope = opeImpl;
        }

        ope.verify(new com.mob.secverify.pure.core.ope.InternalCallback<VerifyResult>() {
            @Override
            public void onSuccess(final VerifyResult res) {
                if (res != null) {
                    // The success event is reported right after the token request is started,
                    // without waiting for it to finish. A token failure reaches the callback but
                    // creates no event.
                    tokenFetcher.fetchToken(false, new InternalCallback<String>() {
                        @Override
                        public void onSuccess(String token) {
                            // The token is set on the operator's result object, which is then
                            // delivered to the caller as is.
                            res.setToken(token);
                            completeOnUiThread(callback, res);
                        }

                        @Override
                        public void onFailure(VerifyException throwable) {
                            failOnUiThread(callback, new com.mob.secverify.pure.exception.VerifyException(throwable));
                        }
                    });
                    EventReporter.getInstance().report("verify", false, null, null);
                } else {
                    // A null result from the operator is reported as an access-token error.
                    com.mob.secverify.pure.exception.VerifyException e = new com.mob.secverify.pure.exception.VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR);
                    failOnUiThread(callback, e);

                    EventReporter.getInstance().report("verify", true, VerifyUtil.getErrorCode(e), VerifyUtil.getErrorMessage(e));
                }
            }

            @Override
            public void onFailure(com.mob.secverify.pure.exception.VerifyException throwable) {
                // Operator failures are passed through unchanged and reported under the verify
                // event.
                failOnUiThread(callback, throwable);

                EventReporter.getInstance().report("verify", true, VerifyUtil.getErrorCode(throwable), VerifyUtil.getErrorMessage(throwable));
            }
        });
    }
}
