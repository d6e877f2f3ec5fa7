/*
 * Callbacks for a dialog's submit and cancel buttons.
 */
package com.drataro.view.dialog;

public interface DialogListener {
			
		public void submit();

		public void cancel();
}
