package com.sina.sinaraider.request.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import ylzt.server.ApiServer;

/** The single game's home, requested as SingleGameFragment requests it, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestProcessorTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void singleGameHomeIsFilledFromTheServerAndFailsWithoutIt() throws Exception {
        AppHost.startServer();

        // Records the model the processor hands to saveCache, to compare it with the model
        // returned in the TaskModel.
        final AtomicReference<Object> saved = new AtomicReference<Object>();
        SimpleTaskCallback cache = new SimpleTaskCallback() {
            @Override
            public void saveCache(TaskModel task) {
                saved.set(task.getReturnModel());
            }
        };
        TaskModel task = requestHome(cache);
        assertEquals("200", task.getResult());
        // isTaskRun is false once the answer has been delivered.
        assertFalse(task.isTaskRun());
        SingleGameModel model = (SingleGameModel) task.getReturnModel();
        assertEquals("石桥传说", model.getAbstitle());
        assertEquals(3, model.getRaidersClassList().size());
        assertEquals(2, model.getRaidersClassList().get(0).getItem().size());
        assertEquals(2, model.getActivitiesList().size());
        // a page of 4, newest first: raider a5, answer n3, question q2 (one answer), raider a4
        assertEquals(4, model.getRecommendList().size());
        SingleGameRecommendModel first = model.getRecommendList().get(0);
        assertEquals("a5", first.getAbsId());
        assertEquals(5, first.getType());
        assertEquals("铁匠小周", first.getAuthorName());
        assertEquals("q2", model.getRecommendList().get(2).getAbsId());
        assertEquals(1, model.getRecommendList().get(2).getCount());
        // The cached object is the same model the callback received, not a second parse.
        assertEquals(model, saved.get());

        // With the server down and no cache callback, the request must still call back, with a
        // failure result and a null model.
        ApiServer.stop();
        TaskModel failed = requestHome(null);
        assertFalse("200".equals(failed.getResult()));
        assertNull(failed.getReturnModel());
    }

    private static TaskModel requestHome(SimpleTaskCallback cache) throws InterruptedException {
        // GET with caching and auto refresh on, parsing a single JSON object into SingleGameModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setEnableCache(true).setAutoRefresh(true).setShowLoading(true)
                .setUrl(AppConstants.SINGLE_GAME_URL).setReturnType(ReturnDataClassTypeEnum.object).setModelClass(SingleGameModel.class);
        SingleGameRequestModel requestModel = new SingleGameRequestModel(AppConstants.API_HOST, AppConstants.SINGLE_GAME_PATH);
        requestModel.setGameId("9407");
        // Count 4 and page 1 give the four recommendations asserted above.
        requestModel.setCount(4);
        requestModel.setPage(1);
        final AtomicReference<TaskModel> answer = new AtomicReference<TaskModel>();
        RequestProcessor.request(true, 1, requestModel, builder, answer::set, cache);
        // At most 200 rounds of 25 ms, about five seconds; each round idles the main looper so the
        // posted callback can run and fill answer.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No callback within the wait fails here instead of returning null to the caller.
        assertNotNull("no callback", answer.get());
        return answer.get();
    }
}
