package cn.cyrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;

import com.renvazo.host.HostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsThroughTinkerAndPointsEveryHostAtTheSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CyriLinApplication);
        assertEquals(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertEquals("http://127.0.0.1:18080", Config.ROOT_URL);
        assertEquals("http://127.0.0.1:18080/www/", Config.ROOT_H5_URL);
        assertEquals("http://127.0.0.1:18080", HostConfig.get("performance"));
    }
}
