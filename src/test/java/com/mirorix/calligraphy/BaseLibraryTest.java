package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import com.mirorix.calligraphy.activity.ComplainActivity;
import com.sydevo.utils.SPHelper;
import com.sydevo.utils.SPUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseLibraryTest extends AppTest {
    @Test
    public void complainOpensWithTitleAndChecksEachField() {
        ComplainActivity a = start(ComplainActivity.class, null);
        assertEquals("问题反馈", text(a.getWindow().getDecorView(), com.sydevo.R.id.tv_top_title_abs));
        click(a, R.id.btn);
        assertEquals("姓名不可为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etname, "王");
        type(a, R.id.etEmail, "w@mail.test");
        click(a, R.id.btn);
        assertEquals("问题描述不可为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etContent, "视频卡顿");
        click(a, R.id.btn);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void spHelperAndSpUtilsShareOneStore() {
        Context c = RuntimeEnvironment.getApplication();
        SPHelper.put(SPUtils.LSSS, "楷书");
        SPHelper.put(SPHelper.IS_LOGIN_USERAGREEMENT_AGREEED, true);
        assertEquals("楷书", SPUtils.getString(c, SPUtils.LSSS, ""));
        assertTrue(SPUtils.getBoolean(c, SPHelper.IS_LOGIN_USERAGREEMENT_AGREEED, false));
        SPHelper.put(SPHelper.TOKEN, "t1");
        SPUtils.clearLogin();
        assertTrue(SPHelper.getToken() == null || SPHelper.getToken().isEmpty());
    }
}
