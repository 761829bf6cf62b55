/*
 * Tests the cart adapter's selection bookkeeping and CartBusinessUtils' per-user id store. The
 * item and group builders make cart rows with an id and a goods status, and seller groups holding
 * them. Select-all state is reported through a listener whose calls are collected in a list, and
 * the last entry is taken as the current state.
 */
package com.galvobex.android.cart.views.adapter;

import com.galvobex.android.cart.helper.CartBusinessUtils;
import com.galvobex.android.tudelib.network.entity.CartGroup;
import com.galvobex.android.tudelib.network.entity.CartItemCm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Selection rules of the cart list: what counts as checked, what select-all touches, and the
 * stored unchecked ids.
 */
@RunWith(RobolectricTestRunner.class)
public class CartAdapterCmTest {

    /**
     * Status 0 is used here for sellable goods and 2 for goods that are not, as the checked-id
     * assertion shows.
     */
    private static CartItemCm item(long id, int status) {
        CartItemCm c = new CartItemCm();
        c.setId(id);
        c.setGoodsStatus(status);
        return c;
    }

    /**
     * Copies the items into an ArrayList, which, unlike the Arrays.asList view, can grow and
     * shrink.
     */
    private static CartGroup group(int sellerId, CartItemCm... items) {
        CartGroup g = new CartGroup();
        g.setSellerId(sellerId);
        g.setShoppingCarts(new ArrayList<>(Arrays.asList(items)));
        return g;
    }

    @Test
    public void selectAllLeavesTheClearGroupAndCheckedCountsOnlySellableGoods() {
        CartItemCm a = item(1, 0), b = item(2, 0), gone = item(3, 2);
        // The group with seller id -1 holds the unsellable goods and is left out of select-all.
        CartAdapterCm adapter = new CartAdapterCm(RuntimeEnvironment.getApplication(), Arrays.asList(group(1, a, b), group(-1, gone)));
        final List<Boolean> allSelect = new ArrayList<>();
        adapter.setAllSelectListener(allSelect::add);

        adapter.setAllSelect(false);
        assertFalse(a.isChecked());
        assertTrue("seller -1 group is left alone", gone.isChecked());
        // Unchecking all leaves both seller-1 items unchecked, while the seller -1 item stays
        // checked and is not counted.
        assertEquals(2, adapter.getUnCheckItems().size());

        adapter.setAllSelect(true);
        // The listener is read only after notifyDataSetChanged, since that is when the adapter
        // reports select-all in this test.
        adapter.notifyDataSetChanged();
        assertTrue("the clear group does not block select-all", allSelect.get(allSelect.size() - 1));
        // Checked ids come back as strings, in item order.
        assertEquals(Arrays.asList("1", "2"), adapter.getCheckIds());   // checked but unsellable 3 is left out
        assertEquals(2, adapter.getCheckGroupSize());

        b.setChecked(false);
        adapter.notifyDataSetChanged();
        // Unchecking one sellable item turns select-all off.
        assertFalse(allSelect.get(allSelect.size() - 1));
    }

    @Test
    public void storedIdsLoseEveryCopyOfARemovedId() {
        CartBusinessUtils store = new CartBusinessUtils("42");
        // The list is stored as given, with 7 twice.
        store.storeCartList(RuntimeEnvironment.getApplication(), Arrays.asList("7", "8", "7"));
        // removeId drops every occurrence, so only 8 remains.
        store.removeId(RuntimeEnvironment.getApplication(), "7");
        assertEquals(Arrays.asList("8"), store.readCartKey(RuntimeEnvironment.getApplication()));
        // Ids are kept per user key, so user 43 sees none of user 42's.
        assertEquals(0, new CartBusinessUtils("43").readCartKey(RuntimeEnvironment.getApplication()).size());
        // getPriceWithOutZero drops a zero fraction, 12.0 giving "12", and keeps a nonzero one,
        // 12.5 giving "12.5".
        assertEquals("12", CartBusinessUtils.getPriceWithOutZero(12.0));
        assertEquals("12.5", CartBusinessUtils.getPriceWithOutZero(12.5));
    }
}
