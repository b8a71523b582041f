package com.ralnobex.meishe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.XmlResourceParser;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline: aapt's R and resources.ap_ reach Robolectric, the app's and the AARs'. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {
    @Test
    public void appAndAarResourcesResolve() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlResourceParser xml = app.getResources().getXml(R.xml.file_paths);
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals("paths", xml.getName());
        assertTrue(app.getResources().getDimensionPixelSize(androidx.recyclerview.R.dimen.fastscroll_default_thickness) > 0);
    }
}
