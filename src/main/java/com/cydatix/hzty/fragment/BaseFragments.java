/*
 * Lets fragments run numbered jobs on a new background thread and handle the outcome on the thread
 * that built the fragment. startTask can first show a progress dialog, then it starts a thread
 * named after the task id. That thread calls the runTask hooks and posts their results to a
 * Handler. The Handler calls the Bundle form and then the ResponseEntity form of
 * notifyTaskCompleted; these hide the dialog and call notifyTaskCompleted(taskId) and uiHandler,
 * which subclasses override.
 */
package com.cydatix.hzty.fragment;

import android.app.Dialog;
import android.app.SearchManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ProgressDialog;
import com.cydatix.hzty.view.TitleActionBar;

public class BaseFragments extends Fragment {

    /**
     * Bound to the looper of the thread that builds the fragment, normally the main thread, so
     * both notify calls run there. msg.getData() gives an empty Bundle when none was set, so the
     * Bundle path runs for every task; msg.obj is null for Bundle-started tasks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyTaskCompleted(msg.what, msg.getData());
            notifyTaskCompleted(msg.what, (ResponseEntity) msg.obj);
        }
    };
    private Dialog progressDlg;
    private TitleActionBar titleActionBar;

    protected void showProgressDialog(int title, boolean flagCancelable,
            SearchManager.OnCancelListener listener) {
        // The dialog is built once and reused; with no attached activity none is built, and the
        // show and later dismiss are skipped.
        if (progressDlg == null&&this.getActivity()!=null) {
            progressDlg = new ProgressDialog(getActivity(),title);
        }
        if(progressDlg!=null)
        {
            progressDlg.show();
        }
    }
    protected MyApplication getMyApplication()
    {
        // Valid only while the fragment is attached, because getActivity() otherwise returns null
        // and this call throws.
        return (MyApplication) getActivity().getApplication();
    }

    protected void hideProgressDialog() {
        if (progressDlg != null) {
            progressDlg.dismiss();
        }
    }

    public TitleActionBar getTitleActionBar() {
        if(titleActionBar == null){
            titleActionBar=new TitleActionBar(this.getActivity().getWindow());
        }
        return titleActionBar;
    }

    protected void startTask(int taskId) {
        startTask(taskId, 0, false, null);
    }

    protected void startTask(int taskId, int message) {
        startTask(taskId, message, false, null);
    }

    protected void startTask(int taskId, int message, Bundle b) {
        startTask(taskId, message, false, null,b);
    }

    protected void startTask(int taskId, Bundle b) {
        startTask(taskId, 0, false, null,b);
    }

    protected void startTask(int taskId, int message,
            boolean flagCancelable,
            SearchManager.OnCancelListener listener) {
        if (message > 0) {
            showProgressDialog(message, flagCancelable, listener);
        }
        // The thread's name carries the task id, which run() parses back, and the two startTask
        // bodies are the only places the name is set.
        Thread thread = new BaseThread(new ResponseEntity(taskId));
        thread.setName(taskId+"");
        thread.start();
    }
    protected void startTask(int taskId, int message,
            boolean flagCancelable, SearchManager.OnCancelListener listener,Bundle b) {
        if (message > 0) {
            showProgressDialog(message, flagCancelable, listener);
        }
        if(b == null){
            b=new Bundle();
        }
        b.putInt("taskId",taskId);
        Thread thread = new BaseThread(b);
        thread.setName(String.valueOf(taskId));
        thread.start();
    }

    /**
     * Runs on the background thread, and the value returned becomes msg.what, which the Handler
     * passes on as the task id; returning another number changes the id the notify hooks see.
     */
    protected int runTask(int taskId) {
        return taskId;
    }
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        return resp;
    }

    protected void notifyTaskCompleted(int taskId,
            ResponseEntity resp) {
        synchronized (this) {
                hideProgressDialog();
        }
    }
    protected void notifyTaskCompleted(int taskId) {
    }
    protected void notifyTaskCompleted(int taskId, Bundle b) {
        synchronized (this) {
            hideProgressDialog();
        }
        notifyTaskCompleted(taskId);
        uiHandler(taskId, b);
    }
    protected void uiHandler(int taskId, Bundle bundle) {
    }

    class BaseThread extends Thread {

        ResponseEntity respone;
        Bundle b;
        public BaseThread(Bundle b){
            this.b=b;
        }
        public BaseThread(ResponseEntity etity) {
            respone = etity;
        }

        @Override
        public void run() {
            // 线程名即任务id
            int taskId=Integer.parseInt(getName());
            Message msg = Message.obtain();
            // runTask(taskId, respone) runs before runTask(taskId), both on this worker thread;
            // for Bundle-started tasks respone is null.
            msg.obj = runTask(taskId, respone);
            // Bundle方式启动的任务没有ResponseEntity
            if (msg.obj != null) {
                ((ResponseEntity) msg.obj).setRequestId(taskId);
            }
            if (b != null) {
                msg.setData(b);
            }
            msg.what = runTask(taskId);
            handler.sendMessage(msg);
        }

    }
}
