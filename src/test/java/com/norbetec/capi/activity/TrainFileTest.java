package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.FilePaths;

/**
 * J32: the training entry lists the server's material categories, a category its files, and a
 * tapped file is downloaded to the app's files and handed to a viewer; opened again, it is not downloaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainFileTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    @Test
    public void aListedFileOpensAfterDownload() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.ll_setting).performClick();
        SampleFlow.waitFor(() -> hub.findViewById(R.id.ll_video) != null);
        hub.findViewById(R.id.ll_video).performClick();
        Activity categories = SampleFlow.next(hub);
        ListView list = categories.findViewById(R.id.list_view);
        SampleFlow.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("1.访员培训", list.getAdapter().getItem(0));
        assertEquals("其他资料", list.getAdapter().getItem(1));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity files = SampleFlow.next(categories);
        ViewGroup recycler = files.findViewById(R.id.recycler_view);
        SampleFlow.waitFor(() -> SampleFlow.text(recycler, "访员手册") != null && SampleFlow.text(recycler, "入户演示") != null);
        assertNull("a file of another category", SampleFlow.text(recycler, "常见问题"));

        View row = SampleFlow.text(recycler, "访员手册");
        while (row.getParent() != recycler) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity preview = SampleFlow.next(files);
        Intent[] chooser = new Intent[1];
        SampleFlow.waitFor(() -> { // the screen's permission requests come and go beside it
            Intent next = shadowOf(preview).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        File downloaded = new File(FilePaths.externalDataDir(preview) + "/app/Preview/manual.txt");
        assertEquals(view.getData().getLastPathSegment(), downloaded.getName());
        assertEquals("访员手册\n一、入户前准备\n二、访问流程\n", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

        // opened again, the downloaded copy is shown without a new download
        row.performClick();
        Activity again = SampleFlow.next(files);
        SampleFlow.waitFor(() -> shadowOf(again).getNextStartedActivity() != null);
        assertEquals(1, SampleFlow.server().log().stream().filter(line -> line.endsWith("/Materials/101/manual.txt")).count());
        AppStart.tap(again.findViewById(R.id.linBack));
        assertTrue(again.isFinishing());
    }
}
