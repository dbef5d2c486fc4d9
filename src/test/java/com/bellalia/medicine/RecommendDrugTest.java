/*
 * Checks that sending a recommended drug from the chat creates a prescription, and that the card
 * it leaves in the chat is wired to that prescription. Both tests start the same way: they build a
 * backend from SEED, open the chat with OrderFlowTest.openChat and send the drug with
 * OrderFlowTest.sendRecommendedDrug. Then they read back the requests the app made. One test opens
 * the card; the other retracts it.
 */
package com.bellalia.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecommendDrugTest extends MedicineTestBase {

    /** M29, I10: 确定 in the chat's drug recommendation creates the prescription from the box; the card carries its id and opens it. */
    @Test
    public void recommendCreatesRecipeAndCardOpensIt() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The answer is registered before the chat opens, so the detail screen finds
        // PrescriptionTest.RECIPE when the card is tapped.
        backend.answer("/drug/recipe/getRecipeById", PrescriptionTest.RECIPE);
        AppDriver app = OrderFlowTest.openChat(backend);
        ListView chat = OrderFlowTest.sendRecommendedDrug(app, backend);
        BackendStandIn.Request recipe = backend.last("/drug/recipe/addRecipe");
        assertNotNull(backend.requests().toString(), recipe);
        assertEquals("o1", recipe.params.get("orderId"));
        assertEquals("1001", recipe.params.get("doctorId"));
        // The box holds one line, goods g1 with a count of 1, sent as a JSON array string.
        assertEquals("[{\"goodsId\":\"g1\",\"goodsNumber\":1}]", recipe.params.get("recipeDetailList"));
        // The sent message's param must carry the new prescription's id r9, which the card later
        // opens and the retract deletes.
        assertTrue(backend.last("/im/msg/send").params.get("param"), backend.last("/im/msg/send").params.get("param").contains("\"orderID\":\"r9\""));
        // getChildAt counts visible children, so the last visible child is the newest row, the
        // card just sent.
        shown(chat.getChildAt(chat.getChildCount() - 1).findViewById(OrderFlowTest.id(app, "chat_item_card")), "the card").performClick();
        app.await(MediecDetialActivity.class, 5000);
        app.settle(800);
        assertEquals("r9", backend.last("/drug/recipe/getRecipeById").params.get("id"));
        assertTrue(app.texts(), app.texts().contains("阿莫西林胶囊"));
    }

    /** M29, I10: retracting the sent card deletes its prescription. */
    @Test
    public void retractedCardDeletesRecipe() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = OrderFlowTest.openChat(backend);
        ListView chat = OrderFlowTest.sendRecommendedDrug(app, backend);
        // getCount spans every adapter item, so this is the card's adapter position; the long
        // click is fed to the listener directly with that position and its item id.
        int last = chat.getCount() - 1;
        chat.getOnItemLongClickListener().onItemLongClick(chat, shown(chat.getChildAt(chat.getChildCount() - 1), "the card's row"), last, chat.getItemIdAtPosition(last));
        // Picks the first entry of the long-press menu, taken here to be the retract.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        app.settle(800);
        BackendStandIn.Request delete = backend.last("/drug/recipe/deleteRecipeById");
        assertNotNull(backend.requests().toString(), delete);
        assertEquals("r9", delete.params.get("recipeId"));
    }
}
