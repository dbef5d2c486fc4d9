package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;

public class MeServiceTest extends MeTab {

    private static final String PACKS = ok("[{\"id\":\"11\",\"packType\":1,\"status\":1,\"price\":\"5000\",\"timeLimit\":0,\"replyCount\":5},"
            + "{\"id\":\"12\",\"packType\":2,\"status\":1,\"price\":\"3000\",\"timeLimit\":15},"
            + "{\"id\":\"13\",\"packType\":12,\"status\":1,\"price\":\"0\"}]");

    private void packages() {
        backend.answer("/health/pack/pack/query", PACKS);
        me().tap("package_layout");
        app.awaitNamed("ServicePackageActivity", 3000);
        app.settle(500);
    }

    /** E26: the overview shows my text and phone packages with price in yuan and the phone time. */
    @Test
    public void overview() {
        packages();
        assertEquals("1001", param("/pack/pack/query", "doctorId"));
        String t = app.texts();
        assertTrue(t, t.contains("￥50") && t.contains("￥30/15分钟"));
    }

    /** E27: switching the phone package off sends status 2 for its id. */
    @Test
    public void phonePackageOff() {
        packages();
        app.tap("telephone_consultation_layout");
        app.awaitNamed("TelConsultActivity", 3000);
        app.settle(300);
        CompoundButton open = (CompoundButton) app.view("open");
        assertTrue(open.isChecked());
        open.setChecked(false);
        app.settle(300);
        assertEquals("12", param("/pack/pack/update", "id"));
        assertEquals("2", param("/pack/pack/update", "status"));
    }

    /** E28: a price outside the group's range is refused; one inside is sent in fen. */
    @Test
    public void packagePrice() {
        backend.answer("/health/group/fee/get", ok("{\"textMin\":1000,\"textMax\":10000,\"phoneMin\":1000,\"phoneMax\":10000}"));
        packages();
        app.tap("telephone_consultation_layout");
        app.awaitNamed("TelConsultActivity", 3000);
        app.tap("price_layout");
        app.awaitNamed("CustomDataActivity", 3000);
        app.settle(300);
        ((EditText) app.view("price")).setText("500");
        app.tap("preserve");
        assertEquals("您设置的套餐价格不在集团定价范围内，请重新设置", toast());
        ((EditText) app.view("price")).setText("40");
        app.tap("preserve");
        app.settle(300);
        assertEquals("4000", param("/pack/pack/update", "price"));
    }

    /** E28: with no group range loaded, a large price is sent in fen in full. */
    @Test
    public void packagePriceLarge() {
        packages();
        app.tap("telephone_consultation_layout");
        app.awaitNamed("TelConsultActivity", 3000);
        app.tap("price_layout");
        app.awaitNamed("CustomDataActivity", 3000);
        app.settle(300);
        ((EditText) app.view("price")).setText("30000000");
        app.tap("preserve");
        app.settle(300);
        assertEquals("3000000000", param("/pack/pack/update", "price"));
    }

    /** E31: the integral packages row loads packType 12 for me. */
    @Test
    public void integral() {
        packages();
        app.tap("integration_lay");
        app.awaitNamed("IntegralInquiryActivity", 3000);
        app.settle(300);
        assertEquals("12", param("/pack/pack/query", "packType"));
    }
}
