/*
 * Runs on the fragment's handler and turns result codes posted through sendMessage into UI
 * updates. The success codes for deleting the selected answers or clearing all of them refresh the
 * list, show a toast and close the progress dialog. The failure code closes the progress dialog
 * and shows an error dialog.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.support.R;

class MyCollectHandler extends Handler
{
    final MyCollectAnswerFragment fragment;

    MyCollectHandler(MyCollectAnswerFragment tg)
    {
        fragment = tg;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 34212:
            // Guarded because stateView exists only once initViews has run.
            if (fragment.stateView != null)
            {
                fragment.stateView.setState(2);
                fragment.refreshView();
            }
            break;
        //删除选中的收藏成功
        case 34213:
            fragment.refreshView();
            fragment.toast.setMessage(R.string.delete_sucess, Toast.LENGTH_SHORT).show();
            fragment.progressDialog.dismiss();
            // If no answers remain, stateView switches to state 3, the same state
            // CollectResultCallback uses for an empty successful load.
            if (fragment.answers.size() <= 0)
            {
                fragment.stateView.setState(3);
            }
            break;
        //清空收藏成功
        case 34214:
            fragment.refreshView();
            fragment.toast.setMessage(R.string.delete_sucess, Toast.LENGTH_SHORT).show();
            fragment.progressDialog.dismiss();
            if (fragment.answers.size() <= 0)
            {
                fragment.stateView.setState(3);
            }
        break;
       //删除失败
       case 34215:
           fragment.progressDialog.dismiss();
           MessageDialog dialog = new MessageDialog(fragment.getActivity());
           dialog.setMessage(fragment.getActivity().getResources().getString(R.string.collect_fail)).show();
       break;
        default:
            break;
        }
    }
}
