/*
 * Common base for the app's activities. It loads user data lazily and caches it until onStop,
 * themes the toolbar, logo and background from the stored user mode, and fills article areas with
 * views built from loaded articles. It also handles the shared options menu. On creation it sends
 * the user to SendErrorReportActivity whenever a pending error report exists. applyModeTheme must
 * run after setContentView because it looks views up by id, and enableHomeUp has effect only once
 * an action bar exists, which applyModeTheme installs when the layout has a toolbar.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.dalmera.smokingcessation.b.CallViewBuilder;
import ru.dalmera.smokingcessation.storage.AchievementsCache;
import ru.dalmera.smokingcessation.storage.ArticleLoader;
import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.uidata.achievements.Achievements;

public class BaseActivity extends AppCompatActivity implements BaseScreen {
	
	protected Toolbar toolbar;
	private ViewGroup bottomBar;
	private FullUserdata userData;
	private AchievementsCache cache = new AchievementsCache();
	
	/**
	 * The first call reads storage and later calls reuse that instance; onStop clears it, so the
	 * first call after a restart reads storage again.
	 */
	protected FullUserdata getUserData() {
		if (userData == null) {
			userData = UserdataStorage.load(this);
		}
		return userData;
	}
	
	protected void applyModeTheme() {
		bottomBar = (ViewGroup) findViewById(R.id.element_bottombar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
		// Only RETURNING_USER and PASSIVE_USER change the logo and background; any other mode
		// keeps the layout's own images and colors.
		UserMode mode = UserModePrefs.getUserMode(this);
		ImageView logo = (ImageView) findViewById(R.id.image_logo_topright);
		if (logo != null) {
			if (mode == UserMode.RETURNING_USER) {
				logo.setImageResource(R.drawable.logo_topright_positive);
			} else if (mode == UserMode.PASSIVE_USER) {
				logo.setImageResource(R.drawable.logo_topright_negative);
			}
		}
		ImageView background = (ImageView) findViewById(R.id.image_background);
		if (background != null) {
			if (mode == UserMode.RETURNING_USER) {
				background.setImageResource(R.drawable.app_background);
				background.setBackgroundColor(
						getResources().getColor(R.color.color_background_positive));
			} else if (mode == UserMode.PASSIVE_USER) {
				background.setImageResource(R.drawable.app_background_negative);
				background.setBackgroundColor(
						getResources().getColor(R.color.color_background_negative));
			}
		}
		
	}
	
	/**
	 * Adds the views of the named article's paragraphs to the layout's article_area.
	 */
	protected void showArticle(String articleName) {
		ViewGroup area = (ViewGroup) findViewById(R.id.article_area);
		// The layout must contain an article_area view. Views are appended after any already
		// there, so a second call shows the article twice.
		for (View view : new CallViewBuilder().buildViews(this, new ArticleLoader().loadArticle(this, articleName))) {
			area.addView(view);
		}
	}
	
	public Achievements getAchievements() {
		return cache.getAchievements(this);
	}
	
	/**
	 * Set only when enableHomeUp found an action bar; the home item acts as back only while this
	 * is true.
	 */
	private boolean homeUpEnabled = false;
	
	protected void enableHomeUp() {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			homeUpEnabled = true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so a subclass still builds its layout after super
		// returns.
		if (SendErrorReportActivity.hasReport(this)) {
			Intent i=new Intent(this, SendErrorReportActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_default, menu);
		MenuItem item = menu.findItem(R.id.action_settings);
		if (item != null) {
			item.setOnMenuItemClickListener(new SettingsMenuListener(this));
		}
		// resetItem is used without a null check, so the menu resource must contain it; it is
		// hidden for every mode except RETURNING_USER.
		MenuItem resetItem = menu.findItem(R.id.action_reset_progress);
		UserMode mode = UserModePrefs.getUserMode(this);
		if (mode != UserMode.RETURNING_USER) {
			resetItem.setVisible(false);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (homeUpEnabled && item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		Intent intent;
		switch (item.getItemId()) {
			case R.id.action_reset_progress:
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.text_dialog_confirmreset_title)
						.setMessage(R.string.text_dialog_confirmreset_message)
						.setNegativeButton(R.string.text_dialog_confirmreset_negative, new CancelDialogListener(this))
						.setPositiveButton(R.string.text_dialog_confirmreset_positive, new ResetProgressListener(this));
				builder.create().show();
				return true;
			case R.id.action_show_legal:
				// Opens the licenses article unless this screen is an ArticleReadActivity already
				// showing it, so no second copy is stacked.
				if (
						!(	(this instanceof ArticleReadActivity)
									&& ((ArticleReadActivity) this).getCurrentArticleTag() != null
									&& ((ArticleReadActivity) this).getCurrentArticleTag()
									.equals("article_special_root_licenses")
								)
						) {
					intent = new Intent(this, ArticleReadActivity.class);
					intent.putExtra("currentArticleViewed",
							"article_special_root_licenses");
					startActivity(intent);
				}
				// break, not return, so after this case the superclass handler still receives the
				// item.
				break;
			case R.id.action_debug_achrst:
				// Reads storage directly instead of the cached copy and clears only the acquired
				// achievements; a failed save is printed and the relaunch goes ahead.
				FullUserdata userdata = UserdataStorage.load(this);
				userdata.getUserAchievementsSafely().acquired.clear();
				try {
					UserdataStorage.save(this, userdata);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(getBaseContext().getPackageName());
				startActivity(i);
				finish();
				return true;
			case R.id.action_debug_reset:
				// Only the stored mode goes back to NEW_USER_S0; saved user data stays as it is
				// before the relaunch.
				UserModePrefs.setUserMode(this, UserMode.NEW_USER_S0);
	
				i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(getBaseContext().getPackageName());
				startActivity(i);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop() {
		userData = null;
		super.onStop();
	}
	
}
