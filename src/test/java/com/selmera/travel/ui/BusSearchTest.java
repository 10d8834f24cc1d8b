/*
 * Drives the search tab of the main screen and the line and stop screens it opens, against a
 * StandIn server. setUp gives line 一路 one forward and one backward bus before the phone logs in,
 * so the live-position screens have buses to report. searchTab launches the app, moves to page 1
 * and waits for the city data to load. The helpers then type into the search boxes, tap list rows
 * and read views, briefly running the phone after each action so the screen can react.
 * showsLivePositions also changes server data mid-test to check that the position screen
 * refreshes.
 */
package com.selmera.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmera.BusSearch.CurrentLine;
import com.selmera.BusSearch.LineAndStop;
import com.selmera.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.HostGeocoder;
import standin.OwnProcess;
import standin.Phone;
import standin.StandIn;
import standin.Transit;

@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class BusSearchTest {
    private StandIn server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        server = new StandIn(Transit.sample(), System.out).start();
        Transit.Line one = server.transit.findLine("0A1", "一路");
        // The numbers match the stop order 北站,梅林,市民中心,会展中心,南站. Index 0 is 北站 and index 4 is 南站,
        // each two stops from 市民中心, which is what the texts '下一辆车在北站，还有2站' and '下一辆车在南站，还有2站'
        // expect.
        one.forwardBuses.add(0);
        one.backwardBuses.add(4);
        phone = new Phone(System.out).at(22.541, 114.059, "深圳市", "福田区").loggedIn(server, "13800138000", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The search tab of the main screen, once its city's data has loaded. */
    private AnyWolkingActivityNew searchTab() {
        phone.launch();
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
        final AnyWolkingActivityNew main = (AnyWolkingActivityNew) phone.screen;
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Besides the conditions described below, the fragment's latitude must also differ from
        // -1.0D before searching starts.
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                // The task that loads the city's data sets historyEnabled, then closes its progress
                // dialog and binds the search boxes on the main thread.
                return main.searchFragment.historyEnabled && main.searchFragment.progressDialog == null
                        && main.searchFragment.latitude != -1.0D;
            }
        }));
        return main;
    }

    /**
     * Joins the adapter's Map items with spaces, in adapter order, so history order is asserted
     * exactly. The stop list bussearch11 is read by "stop_site_name" and any other list by
     * "line_name"; an empty adapter gives "".
     */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(((java.util.Map) list.getAdapter().getItem(i)).get(list.getId() == R.id.bussearch11 ? "stop_site_name" : "line_name")).append(' ');
        }
        return rows.toString().trim();
    }

    private void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        // Running 100 ms lets the list update to the new text before it is read.
        phone.run(100);
    }

    private void tapRow(ListView list, int row) {
        // getChildAt indexes the row views currently laid out, so the row must be visible;
        // position and id are both passed as row.
        list.performItemClick(list.getChildAt(row), row, row);
        phone.run(100);
    }

    private String text(int view) {
        return ((TextView) phone.screen.findViewById(view)).getText().toString();
    }

    /** Shows the given positions, then follows the stand-in when the backward bus is taken off. */
    private void showsLivePositions(String station, String trace, String back) {
        // The trace containing 站 marks the first positions as loaded. The later 40 s wait covers
        // the screen's refresh after the backward bus is removed, and the forward trace must stay
        // unchanged.
        assertTrue(phone.runUntil(20000, phone.showing(CurrentLine.class)));
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                return text(R.id.current_line_trace).contains("站");
            }
        }));
        assertEquals(station, text(R.id.current_line_station));
        assertEquals(trace, text(R.id.current_line_trace));
        assertEquals(back, text(R.id.current_line_back));
        server.transit.findLine("0A1", "一路").backwardBuses.clear();
        assertTrue(phone.runUntil(40000, new Phone.Condition() {
            public boolean holds() {
                return text(R.id.current_line_back).equals("开往北站: 暂无车辆");
            }
        }));
        assertEquals(trace, text(R.id.current_line_trace));
    }

    @Test
    public void aLineFoundByTypingShowsTheLivePositionsNearTheUser() {
        AnyWolkingActivityNew main = searchTab();
        // Typing "1" lists 一路 but not 十二路.
        type(main, R.id.bussearch4, "1");
        assertEquals("一路", rows((ListView) main.findViewById(R.id.bussearch10)));
        tapRow((ListView) main.findViewById(R.id.bussearch10), 0);
        showsLivePositions("当前站点：市民中心", "开往南站: 下一辆车在北站，还有2站", "开往北站: 下一辆车在南站，还有2站");
        // The last server request was getInfoByGps for a line found by name, and getInfoByStation
        // for one reached through a stop, as checked in the stop test.
        assertTrue(server.log.get(server.log.size() - 1).contains("getInfoByGps"));
    }

    @Test
    public void digitsAreReadAsChineseNumeralsAndTheButtonNeedsTheWholeName() {
        AnyWolkingActivityNew main = searchTab();
        // "12" is matched as 十二 in the list, yet the search button with "12" only toasts that no
        // line was found, and an empty box asks for a line name.
        type(main, R.id.bussearch4, "12");
        assertEquals("十二路", rows((ListView) main.findViewById(R.id.bussearch10)));
        main.findViewById(R.id.bus_search_byline).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("没有您搜索的线路")));
        type(main, R.id.bussearch4, "");
        main.findViewById(R.id.bus_search_byline).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("请输入线路名")));
        type(main, R.id.bussearch4, "十二路");
        main.findViewById(R.id.bus_search_byline).performClick();
        assertTrue(phone.runUntil(20000, phone.showing(CurrentLine.class)));
        // No buses were added to 十二路 in setUp, so its screen opens and then toasts 该线路暂无车辆数据.
        assertTrue(phone.runUntil(20000, phone.toast("该线路暂无车辆数据")));
    }

    @Test
    public void aStopShowsItsLinesAndALineThereShowsThePositionsAtTheStop() {
        AnyWolkingActivityNew main = searchTab();
        // Switches to stop search, whose input is bussearch7 and whose list is bussearch11.
        main.findViewById(R.id.modeswitch).performClick();
        type(main, R.id.bussearch7, "市民");
        assertEquals("市民中心", rows((ListView) main.findViewById(R.id.bussearch11)));
        tapRow((ListView) main.findViewById(R.id.bussearch11), 0);
        assertTrue(phone.runUntil(5000, phone.showing(LineAndStop.class)));
        assertEquals("共2条线路", text(R.id.stopline1));
        ListView lines = (ListView) phone.screen.findViewById(R.id.stopline2);
        // Each line row contributes its name and then its two termini, so 一路 shows 北站 and 南站.
        assertTrue(Phone.texts(lines).startsWith("[一路] [北站] [南站] [十二路] [西丽] [罗湖]"));
        tapRow(lines, 0);
        showsLivePositions("当前站点：市民中心", "开往南站: 下一辆车在北站，还有2站", "开往北站: 下一辆车在南站，还有2站");
        assertTrue(server.log.get(server.log.size() - 1).contains("getInfoByStation"));
    }

    @Test
    public void historyIsKeptShownWhenTheBoxIsEmptyAndTheChosenRowIsDeleted() {
        AnyWolkingActivityNew main = searchTab();
        ListView lines = (ListView) main.findViewById(R.id.bussearch10);
        // Each pass opens the line, closes the position screen and waits for the main screen. The
        // emptied box then shows history with the latest entry first: 十二路 then 一路.
        for (String typed : new String[] { "1", "12" }) {
            type(main, R.id.bussearch4, typed);
            tapRow(lines, 0);
            phone.screen.finish();
            assertTrue(phone.runUntil(5000, phone.showing(AnyWolkingActivityNew.class)));
        }
        type(main, R.id.bussearch4, "");
        assertTrue(phone.runUntil(5000, new Phone.Condition() {
            public boolean holds() {
                return rows(lines).equals("十二路 一路");
            }
        }));
        // Long-pressing row 1 (一路) and confirming with the dialog's button1 leaves only 十二路.
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("删除线路成功")));
        assertEquals("十二路", rows(lines));

        main.findViewById(R.id.modeswitch).performClick();
        ListView stops = (ListView) main.findViewById(R.id.bussearch11);
        for (String typed : new String[] { "梅林", "东门" }) {
            type(main, R.id.bussearch7, typed);
            tapRow(stops, 0);
            phone.screen.finish();
            assertTrue(phone.runUntil(5000, phone.showing(AnyWolkingActivityNew.class)));
        }
        type(main, R.id.bussearch7, "");
        assertTrue(phone.runUntil(5000, new Phone.Condition() {
            public boolean holds() {
                return rows(stops).equals("东门 梅林");
            }
        }));
        // For stops, row 0 is the most recent, 东门, so deleting it leaves 梅林.
        stops.getOnItemLongClickListener().onItemLongClick(stops, stops.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("删除站点成功")));
        assertEquals("梅林", rows(stops));
    }

    @Test
    public void aLineWithoutBusUnitsIsToldSo() {
        // Opens the position screen directly with the extras a search would supply, passing the
        // key names, including forward_nagative, exactly as written.
        Intent line = new Intent(phone.app, CurrentLine.class).putExtra("from_where", "1").putExtra("city_id", "0A1")
                .putExtra("city_name", "深圳").putExtra("site_name", "梅林").putExtra("line_name", "三路")
                .putExtra("forward_positive", "东门").putExtra("forward_nagative", "梅林");
        phone.open(line);
        // The expected toast 该线路未安装设备 differs from the 该线路暂无车辆数据 expected for 十二路.
        assertTrue(phone.runUntil(20000, phone.toast("该线路未安装设备")));
    }
}
