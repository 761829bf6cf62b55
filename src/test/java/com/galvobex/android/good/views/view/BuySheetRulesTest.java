/*
 * Exercises the buy sheets against goods 1001 fetched from the local ShopServer. The tests cover
 * optimizeData turning a flat SkuResult into levels that hold colours that hold price rows, the
 * one-item sheet's quantity limits and tiered price, and the lot sheet's per-colour counts. open
 * wires a listener that records each add-to-cart as "code xcount" in sent, then shows, fills and
 * lays out the sheet. The tests click views and compare the resulting texts and the contents of
 * sent. layout is repeated after changes that rebuild rows, so RecyclerView holders exist when
 * they are looked up.
 */
package com.galvobex.android.good.views.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the buy sheets build the level / colour / price choice from a SKU list and what they send:
 * goods 1001 of the shop server stand-in has models A (black, clear) and B (black), prices
 * 59 from 1, 49 from 10 and 39 from 50 pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class BuySheetRulesTest {
    private Activity activity;
    /**
     * Collects what the sheets send to the cart, one string per row in order of sending. JUnit
     * creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> sent = new ArrayList<>();

    @Before
    public void setUp() {
        ShopServer.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The sheet data as the goods pages fetch it. */
    private SkuHierarchyModel skuModel() throws Exception {
        final SkuResult[] result = new SkuResult[1];
        // The result arrives through the callback, so the method polls until it is set; onFailed
        // leaves it null.
        SendRequseter.getSkuPrice(activity, "1001", "1", 1, "id", "secret", new SendRequseter.ObtainResult<SkuResult>() {
            public void onSuccessResult(SkuResult r) { result[0] = r; }
            public void onFailed() { }
        });
        waitUntil(() -> result[0] != null);
        // optimizeData regroups the flat result, matching price rows to colours by parentCode, as
        // the flat case in the first test shows.
        return BaseBottomSheetView.optimizeData(result[0]);
    }

    private <T extends BaseBottomSheetView> T open(T sheet) throws Exception {
        // Set before the sheet is shown, so every later add-to-cart click in the test lands in
        // sent.
        sheet.setBottomSheetViewListener(new BaseBottomSheetView.BottomSheetViewListener() {
            public void sendOneGoodsToCard(SkuResult.PriceListEntityX row, String count, int goodsType) {
                sent.add(row.getProductDetailCode() + " x" + count);
            }
            public void sendLotGoodsToCard(List<SkuResult.PriceListEntityX> rows) {
                for (SkuResult.PriceListEntityX row : rows) sent.add(row.getProductDetailCode() + " x" + row.getNum());
            }
            public void closeBottomSheet() { }
        });
        sheet.show();
        sheet.fillData(skuModel(), "Custom hard case", "");
        // Without a measure and layout pass the RecyclerViews create no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(sheet);
        return sheet;
    }

    private static void layout(BaseBottomSheetView sheet) {
        View decor = sheet.getWindow().getDecorView();
        // Fixed 480 x 1600 px EXACTLY specs give the lists room to lay out the rows the tests
        // click. Idling the main looper afterwards runs anything posted during layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(BaseBottomSheetView sheet, int id) {
        // Only works for TextViews; casting any other view id throws ClassCastException.
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesFollowTheModelAndColourTheyBelongTo() throws Exception {
        SkuHierarchyModel model = skuModel();
        // Goods 1001 gives two levels, models A and B. Model A has two colours, and its second
        // colour's first price row is 100102; model B's only colour starts at 100103.
        assertEquals(2, model.getLevelList().size());
        SkuHierarchyModel.FirstLevel modelA = model.getLevelList().get(0);
        assertEquals(2, modelA.getColorList().size());
        assertEquals("100102", modelA.getColorList().get(1).getPriceList().get(0).getProductDetailCode());
        assertEquals("100103", model.getLevelList().get(1).getColorList().get(0).getPriceList().get(0).getProductDetailCode());

        // Without levels the colours hold their own prices; without colours every price is kept.
        SkuResult flat = JSON.parseObject("{\"colorList\":[{\"skuCode\":\"C1\",\"isDefault\":false},{\"skuCode\":\"C2\",\"isDefault\":true}],"
                + "\"priceList\":[{\"parentCode\":\"C2\",\"productDetailCode\":\"7\"},{\"parentCode\":\"X\",\"productDetailCode\":\"8\"}]}", SkuResult.class);
        // The flat JSON has no levels, so optimizeData makes one root level with a null level
        // entity. C2 is marked isDefault, so the default position is its index, 1.
        SkuHierarchyModel.FirstLevel root = BaseBottomSheetView.optimizeData(flat).getLevelList().get(0);
        assertNull(root.getLevelentity());
        assertEquals(1, root.getDefaultPosition());
        // C1 gets no price rows because no row has parentCode C1, and the row with parentCode X
        // matches no colour and is left out.
        assertEquals(0, root.getColorList().get(0).getPriceList().size());
        assertEquals("7", root.getColorList().get(1).getPriceList().get(0).getProductDetailCode());
        // With the colour list removed, the single colour holds every price row, so both rows 7
        // and 8 are counted.
        flat.setColorList(null);
        assertEquals(2, BaseBottomSheetView.optimizeData(flat).getLevelList().get(0).getColorList().get(0).getPriceList().size());
    }

    @Test
    public void oneItemSheetPricesTheQuantityOfThePickedModel() throws Exception {
        OtherBuyOneSheetView sheet = open(new OtherBuyOneSheetView(activity));
        RecyclerView levels = sheet.findViewById(R.id.rcv_level);
        RecyclerView colours = sheet.findViewById(R.id.rcv_color);
        assertEquals(View.VISIBLE, levels.getVisibility());
        // Model A is picked at the start, so two colours are listed and the price shown is the
        // first tier, 59 from 1 piece.
        assertEquals(2, colours.getAdapter().getItemCount());
        assertEquals("¥59.00", text(sheet, R.id.tv_product_price));
        // the size blocks take a width in pixels, with no measure-mode bits in it
        assertEquals(0, sheet.findViewById(R.id.tbv_sku).getMeasuredState());

        // Picking model B leaves one colour, so the price rows now belong to 100103.
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, colours.getAdapter().getItemCount());
        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("10");
        // Typing 10 reaches the second tier (49 from 10 pieces), and the price updates without any
        // click.
        assertEquals("¥49.00", text(sheet, R.id.tv_product_price));
        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("0");
        // A count of 0 is replaced by 1, and the minus button cannot take the count below 1.
        assertEquals("1", text(sheet, R.id.tv_buy_num));
        sheet.findViewById(R.id.tv_buy_num_down).performClick();
        assertEquals("1", text(sheet, R.id.tv_buy_num));
        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("999");
        sheet.findViewById(R.id.tv_buy_num_up).performClick();
        // Plus leaves 999 at 999, so 999 is the ceiling. 999 is past the 50-piece tier, hence
        // 39.00.
        assertEquals("999", text(sheet, R.id.tv_buy_num));
        assertEquals("¥39.00", text(sheet, R.id.tv_product_price));

        sheet.findViewById(R.id.tv_add_card).performClick();
        // Expects a single sendOneGoodsToCard call with the picked row's code and the typed count.
        assertEquals("[100103 x999]", sent.toString());
    }

    @Test
    public void lotSheetCountsEachColourOfTheModel() throws Exception {
        OtherBuyLotsSheetView sheet = open(new OtherBuyLotsSheetView(activity));
        RecyclerView rows = sheet.findViewById(R.id.rcv_sku_size);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // Two plus clicks on the first size row of the first colour bring the button's total to 3.
        row.findViewById(R.id.tv_plus).performClick();
        row.findViewById(R.id.tv_plus).performClick();
        assertEquals("Add to cart (3)", text(sheet, R.id.tv_add_card));
        // One minus click lowers this row again before the colour changes.
        row.findViewById(R.id.btn_sub).performClick();

        ((RecyclerView) sheet.findViewById(R.id.rcv_color)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking another colour rebuilds the rows, so layout runs again before texts and holders
        // are read.
        layout(sheet);
        // The total counts only the colour shown, so the counts set on the first colour are not
        // added in.
        assertEquals("Add to cart (1)", text(sheet, R.id.tv_add_card));
        sheet.findViewById(R.id.tv_add_card).performClick();
        // sendLotGoodsToCard receives one row, code 100102 with num 1.
        assertEquals("[100102 x1]", sent.toString());

        // A count set in the dialog goes to the colour shown.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_count).performClick();
        // Clicking et_count opens a dialog instead of editing in place, and the latest dialog is
        // the one it opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_add).performClick();
        dialog.findViewById(R.id.btn_close_dialog).performClick();
        layout(sheet);
        // The dialog's add button takes the shown colour's count from 1 to 2, and closing the
        // dialog keeps that count.
        assertEquals("Add to cart (2)", text(sheet, R.id.tv_add_card));
    }
}
