/*
 * Activity that only runs the superclass onCreate and sets no content view.
 */
package vin.apps.mytrain;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpLine extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
