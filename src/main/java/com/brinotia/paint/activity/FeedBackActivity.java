/*
 * Feedback screen: the submit button reads the description and contact fields and rejects an empty
 * description with a toast. Otherwise it fills a Bmob Feedback record with the installation id,
 * device model and app version name and saves it in the background. A successful save toasts and
 * closes the screen; a failed one toasts the error message and leaves the input in place for
 * another try.
 */
package com.brinotia.paint.activity;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.brinotia.paint.R;
import com.brinotia.paint.bmob.Feedback;
import com.brinotia.paint.util.Logger;
import com.brinotia.paint.util.ToastUtil;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = FeedBackActivity.class.getSimpleName();

	private EditText descriptionInput;
	private EditText contactInput;
	private Button submitButton;

	private void initView() {
		Logger.debug(TAG, TAG + " initView***********");
		descriptionInput = findView(R.id.et_description);
		contactInput = findView(R.id.et_contact);
		descriptionInput.setHint("请输入意见和建议");
		submitButton = findView(R.id.rl_submit);
		submitButton.setOnClickListener(this);

	}

	private void initData() {
	}

	private void submitFeedback() {
		String contact = contactInput.getText().toString().trim();
		String description = descriptionInput.getText().toString().trim();
		// Both fields are trimmed, so a description of only spaces counts as empty and nothing is
		// saved; an empty contact is accepted.
		if (description.length() <= 0) {
			ToastUtil.show(activity.getBaseContext(), activity.getResources()
					.getString(R.string.description_is_not_null),
					Toast.LENGTH_SHORT);
		} else {
			Feedback feedback = new Feedback();
			feedback.setContact(contact);
			feedback.setDescription(description);
			feedback.setUserId(BmobInstallation.getInstallationId(activity));
			feedback.setDevice(Build.MODEL);
			// If the package lookup fails, the version stays unset and the record is still saved.
			try {
				PackageInfo packageInfo = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0);
				if (packageInfo != null) {
					feedback.setVersion(packageInfo.versionName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			feedback.save(new SaveListener() {

				@Override
				public void done(Object object, BmobException e) {

					// e is null only on success; this callback arrives after submitFeedback has
					// already returned.
					if (e == null) {
						ToastUtil.show(appContext, getStringById(R.string.submit_success), Toast.LENGTH_SHORT);
						activity.finish();
					} else {
						ToastUtil.show(appContext,
								getStringById(R.string.submit_fail) + " : "
										+ e.getMessage(), Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_submit:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findView looks the fields up in it.
		setContentView(R.layout.activity_feedback);
		initView();
		initData();
	}

}
