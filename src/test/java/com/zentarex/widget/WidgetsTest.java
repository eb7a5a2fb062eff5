package com.zentarex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.sylevo.olympic.R;
import com.sylevo.olympic.activity.SendblogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void blogTextLinksReportTheirTextAndType() {
        RichTextView view = new RichTextView(RuntimeEnvironment.getApplication());
        final List<String> clicks = new ArrayList<String>();
        view.setListener(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String text, int type) {
                clicks.add(type + " " + text);
                return false;
            }
        });
        view.setClickEnabled(true);
        view.setText("[F01]看 @张三 的 #世界杯# http://a.cn/x?t=1#y");

        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(view);
        }
        assertEquals(3, clicks.size());
        assertTrue(clicks.contains("1 @张三"));
        assertTrue(clicks.contains("2 #世界杯#"));
        assertTrue(clicks.contains("3 http://a.cn/x?t=1#y"));
    }

    @Test
    public void aTappedEmoticonShowsAsItsImageInThePostEditor() {
        SendblogActivity post = Robolectric.buildActivity(SendblogActivity.class,
                new Intent().putExtra("type", (byte) 4)).setup().get();
        GridView grid = post.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Spanned text = ((EditText) post.findViewById(R.id.lookorsay)).getText();
        assertEquals("[F02] ", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void sectionRowsMapToTheirSectionItems() {
        SectionedAdapter adapter = new SectionedAdapter() {
            @Override
            protected View createHeaderView(String name, View inView) {
                return inView;
            }
        };
        adapter.addSection("足彩", new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0,
                new String[] {"a", "b", "c"}));
        adapter.addSection("竞彩", new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0,
                new String[] {"d", "e"}));

        assertEquals(7, adapter.getCount());
        assertFalse(adapter.isEnabled(4));
        assertEquals("竞彩", ((SectionEntry) adapter.getItem(4)).name);
        assertEquals("c", adapter.getItem(3));
        assertEquals("d", adapter.getItem(5));
        adapter.removeSection("足彩");
        assertEquals("e", adapter.getItem(2));
    }

    @Test
    public void gifFramesDecodeToTheirColours() throws Exception {
        // 256 colours in a row make the decoder grow its code size up to 9 bits and beyond
        BufferedImage image = new BufferedImage(64, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 8; i++) {
            image.setRGB(i % 64, i / 64, (i % 256) * 0x010101 ^ (i / 256) * 0x400000);
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);
        final int[] last = new int[1];
        GifDecoder decoder = new GifDecoder(new ByteArrayInputStream(gif.toByteArray()),
                new OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean loaded, int index) {
                        last[0] = loaded ? index : -2;
                    }
                });
        decoder.run();

        assertEquals(-1, last[0]);
        assertEquals(1, decoder.getFrameCount());
        Bitmap frame = decoder.getFrame();
        BufferedImage expected = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
        for (int i = 0; i < 64 * 8; i++) {
            assertEquals(expected.getRGB(i % 64, i / 64), frame.getPixel(i % 64, i / 64));
        }
    }
}
