package com.brareto.scrubbercustom.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brareto.scrubbercustom.FragmentHostActivity;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.device.ui.RecordDetailActivity;
import com.brareto.scrubbercustom.message.MessageListActivity;
import com.brareto.scrubbercustom.task.TaskDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification opens, from the screen in front, the page for the push's type. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverActivityTest {

    private static Intent tap(FragmentHostActivity front, int type, String data) {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), PushReceiverActivity.class)
                .putExtra(PushReceiverActivity.EXTRA_TYPE, type).putExtra(PushReceiverActivity.EXTRA_DATA, data);
        PushReceiverActivity trampoline = Robolectric.buildActivity(PushReceiverActivity.class, notification).setup().get();
        assertTrue(trampoline.isFinishing());
        return HomeTestSupport.nextStarted(front);
    }

    @Test
    public void eachPushTypeOpensItsPage() {
        FragmentHostActivity front = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();

        assertEquals(RecordDetailActivity.class.getName(), tap(front, 16, "{\"id\":\"r7002\"}").getComponent().getClassName());
        assertEquals(MessageListActivity.class.getName(), tap(front, 12, "{}").getComponent().getClassName());
        Intent task = tap(front, 15, "{\"id\":\"t9001\"}");
        assertEquals(TaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t9001", task.getStringExtra("mWorkTask"));
    }
}
