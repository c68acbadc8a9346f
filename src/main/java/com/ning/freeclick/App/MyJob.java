package com.ning.freeclick.App;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ning.freeclick.Action.DoActionUtils;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.xiaoyi.intentsdklibrary.Bean.ShowRecordBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 队列中的一个动作：单个消费者依次执行，执行完后才会轮到下一个
 */
public class MyJob extends Job {

    private final ActionBean mActionBean;
    private final transient CountDownLatch mDone = new CountDownLatch(1);

    public MyJob(ActionBean actionBean) {
        super(new Params(1));
        mActionBean = actionBean;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        try {
            DoActionUtils.doAction(mActionBean);
        } finally {
            mDone.countDown();
            //录制时重放完成，恢复录制
            if (RecordSDK.mIsRecord) {
                EventBus.getDefault().post(new ShowRecordBean());
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        mDone.countDown();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    /**
     * 等待动作执行完成
     */
    public boolean await(long ms) throws InterruptedException {
        return mDone.await(ms, TimeUnit.MILLISECONDS);
    }
}
