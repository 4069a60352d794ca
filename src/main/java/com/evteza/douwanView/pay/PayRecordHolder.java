/*
 * Caches one history row's message and date views for reuse.
 */
package com.evteza.douwanView.pay;

import android.widget.TextView;

final class PayRecordHolder {
	TextView messageView;
	TextView dateView;
}
