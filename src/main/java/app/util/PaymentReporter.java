/*
 * Reports a completed payment. It always posts autoId on the "ylo_af_reported_id" bus channel
 * first. Outside debug builds it then sends an Adjust revenue event when priceCents is given, and
 * a Facebook purchase event when amount is given.
 */
package app.util;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public final class PaymentReporter {
    /**
     * Created when the class loads, so YloBaseApplication.appContext must already be set by then.
     */
    public static final AppEventsLogger fbLogger = AppEventsLogger.newLogger(YloBaseApplication.appContext);

    public static void reportPayment(
            Long autoId,
            String contentType,
            Long priceCents,
            String srcCurrency,
            String orderNo,
            String payChannelId,
            Long amount) {
        //Notify observers that the order has been reported
        LiveEventBus.get("ylo_af_reported_id").post(autoId);
        // Debug builds stop here, after the bus post but before any analytics call.
        if (AppConfig.isDebug) {
            return;
        }
        //Adjust raw event
        if (Adjust.isEnabled() && priceCents != null) {
            AdjustEvent adjustEvent = new AdjustEvent("p4glec");
            // Cents become currency units: 499 cents give revenue 4.99 in srcCurrency.
            adjustEvent.setRevenue(priceCents / 100.0, srcCurrency);
            adjustEvent.setOrderId(String.valueOf(autoId));
            Adjust.trackEvent(adjustEvent);
        }

        // The purchase value is parsed from AppUtils.formatMoney output as a BigDecimal.
        // srcCurrency must be an ISO 4217 code, or Currency.getInstance throws.
        if (amount != null) {
            //FB Raw event
            Bundle eventBundle = new Bundle();
            eventBundle.putString("fb_payment_channel", orderNo);
            eventBundle.putString("fb_content_id", payChannelId);
            eventBundle.putString("fb_content_type", contentType);
            fbLogger.logPurchase(new BigDecimal(AppUtils.formatMoney(amount)), Currency.getInstance(srcCurrency), eventBundle);
        }
    }

}
