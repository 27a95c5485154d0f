/*
 * Shows one multiple-choice question from a category's practice set in each activity instance, and
 * chains instances together through intent extras. onCreate reads the set position, category,
 * subject, question index and running score from the starting intent, loads the matching row from
 * the local SQLite database, decodes it and wires up the buttons. Tapping an option goes through
 * checkAnswer, which grades the pick, stores it, updates the score and, after a short delay,
 * reveals the explanation and the submit button. Submitting starts a fresh copy of this activity
 * for the next index or, on the set's last question, the result screen, carrying the score
 * forward.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ReportedUtils;

import java.util.Calendar;
import java.util.Objects;

public class QuizQuestionActivity extends AppCompatActivity
{
	Toolbar toolbar;
	Animation animation;
	/**
	 * Row offset of this question within its category, derived in onCreate from the set position
	 * and the question index.
	 */
	int offset;
	int quizNumber;
	int voiceStatus;
	/**
	 * Posted 500 ms after an answer so the colored feedback is visible before the explanation and
	 * submit button appear.
	 */
	private final Runnable nextQuestionTask = this::prepareNext;
	/**
	 * True until a wrong option is picked; while true, a pick is written to the questions table
	 * and a correct one raises the score.
	 */
	boolean answerable;
	Button submitButton;
	private String questionId, questionText, optionAText, optionBText, optionCText, optionDText, answer, explanation, imageUrl, categoryName;
	private String questionDateText;
	private RelativeLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
	private int categoryId, questionIndex, questionsPerPage, questionCount, position;
	/**
	 * remaining counts this question and the ones after it in the set; a value of 1 marks the last
	 * question.
	 */
	private int subjectId, pageCount, score, remaining;
	private TextView questionDate, favoriteView;
	private String quizTitle;
	private MediaPlayer correctSound, wrongSound, tickSound;
	private Button optionAButton, optionBButton, optionCButton, optionDButton;
	private LinearLayout explanationLayout;
	/**
	 * Static handle set in onCreate and used by saveAnswer, so saveAnswer depends on onCreate
	 * having run first.
	 */
	private static SQLiteDatabase database;
	MyPersonalData personalData;
	ImageView feedbackIcon;
	FrameLayout adContainer;
	
	
	/**
	 * Uses the mode-taking overload on API 24 and later and the single-argument one before that;
	 * callers here call toString to keep only the plain text.
	 */
	public static Spanned fromHtml(String html) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		else return Html.fromHtml(html);
	}
	

	
	/**
	 * Positive action of the back-key dialog: restarts the quiz list with a cleared task and
	 * closes this screen, so the set is left unfinished.
	 */
	private void confirmBackExit(DialogInterface dialog, int id)
	{
		openQuizList();
		finish();
	}
	
	
	/**
	 * Negative action of the back-key dialog; an empty body lets the dialog close and the quiz
	 * continue.
	 */
	private static void ignoreDialog(DialogInterface dialog, int id)
	{
	}
	
	private void confirmHomeExit(DialogInterface dialog, int id)
	{
		openQuizList();
		finish();
	}
	private static void cancelDialog(DialogInterface dialog, int id)
	{
	}
	
	
	/**
	 * Flips the stored voice setting in row 1 of the voice table and swaps the button icon.
	 * Players are only created in onCreate when voice is on, so turning voice on here leaves them
	 * null, and the null checks in checkAnswer keep the tones silent until the next question
	 * screen.
	 */
	private void toggleVoice(SQLiteDatabase db, ImageButton voiceButton, View v)
	{
		ContentValues voiceObj = new ContentValues();
		if (voiceStatus == 1){
			voiceObj.put("status", 0);
			db.update("voice", voiceObj, "_id=1", null);
			voiceButton.setImageResource(R.drawable.novoice);
			voiceStatus = 0;
		}else {
			voiceObj.put("status", 1);
			db.update("voice", voiceObj, "_id=1", null);
			voiceButton.setImageResource(R.drawable.voice);
			voiceStatus = 1;
		}
	}
	
	private void shareQuestion(View v)
	{
		// Builds a plain-text copy of the question, its four options and the decoded answer
		// letter, followed by a fixed line of Hindi text.
		String textToShare = "Question: " + questionText + "\nA) " + optionAText + "\nB) " + optionBText + "\nC) " + optionCText + "\nD) " + optionDText + "\nAnswer : " + answer + ((char) 0x0A) + "\u0930\u093e\u091c\u0938\u094d\u0925\u093e\u0928 \u0938\u093e\u092e\u093e\u0928\u094d\u092f \u091c\u094d\u091e\u093e\u0928(Rajasthan GK) \u090f\u092a \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0947\u0902 \u0914\u0930 \u092e\u0941\u092b\u094d\u0924 \u092e\u0947\u0902 \u092a\u095d\u093e\u0908 \u0915\u0930\u0947\u0902\u0964\n";
		shareText(textToShare);
	}
	
	/**
	 * Returns the new favorite status; the caller stores it so the next tap toggles from the
	 * updated value. The type code "2" matches the contype used in the favorites join in onCreate.
	 */
	private int toggleFavorite(int favStatus, View v)
	{
		FavoriteUtils favorite = new FavoriteUtils(QuizQuestionActivity.this);
		return favorite.toggleFavorite(favStatus, favoriteView, questionId, "2");
	}
	
	/**
	 * Each option handler passes its own letter, layout and button together with all four layouts,
	 * so checkAnswer can reset every background before marking the chosen one.
	 */
	private void selectOptionA(View v)
	{
		checkAnswer(questionId, "a", answer, optionALayout,
				optionAButton, optionALayout, optionBLayout, optionCLayout, optionDLayout);
	}
	
	private void selectOptionB(View v)
	{
		checkAnswer(questionId, "b", answer, optionBLayout,
				optionBButton, optionALayout, optionBLayout, optionCLayout, optionDLayout);
	}
	
	private void selectOptionC(View v)
	{
		checkAnswer(questionId, "c", answer, optionCLayout,
				optionCButton, optionALayout, optionBLayout, optionCLayout, optionDLayout);
	}
	
	private void selectOptionD(View v)
	{
		checkAnswer(questionId, "d", answer, optionDLayout,
				optionDButton, optionALayout, optionBLayout, optionCLayout, optionDLayout);
	}
	
	private void releaseSound(MediaPlayer mp)
	{
		correctSound.release();
	}
	
	private void onSubmitClick(View v)
	{
		goToNext();
	}
	
	/**
	 * Runs 500 ms after a wrong pick, so the chosen option shows red first and the correct option
	 * then turns green.
	 */
	private void highlightCorrectAnswer()
	{
		highlightOption(answer);
	}
	
	
	
	/**
	 * Placeholder values in the explanation column hide the panel, and any other text is shown.
	 * The submit button appears in both cases, and it is the only way forward after answering.
	 */
	public void showExplanation(String explanationText)
	{
		explanationLayout.setVisibility(View.VISIBLE);
		if (explanationText == null || explanationText.equals("nothing") || explanationText.isEmpty() || explanationText.equals("MA==") || explanationText.equals("0")) {
			explanationLayout.setVisibility(View.GONE);
		}else{
			explanationLayout.setVisibility(View.VISIBLE);
			TextView explanationView = findViewById(R.id.explanation);
			explanationView.setText(explanationText);
		}
		submitButton.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Dialog for the hardware back key, opened from onKeyDown.
	 */
	protected void showExitDialog() {
		
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.quizexitcheck))
				.setPositiveButton(getString(R.string.exitquiz), this::confirmBackExit)
				.setNegativeButton(getString(R.string.cancelexit), QuizQuestionActivity::ignoreDialog).show();
	}
	
	protected void showQuitDialog() {
		
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.quizexitcheck))
				.setPositiveButton(getString(R.string.exitquiz), this::confirmHomeExit)
				.setNegativeButton(getString(R.string.cancelexit), QuizQuestionActivity::cancelDialog).show();
	}
	
	
	/**
	 * NEW_TASK together with CLEAR_TASK drops every activity in the task, including the chain of
	 * question screens, before the list opens at the same category, subject and set position.
	 */
	public void openQuizList()
	{
		// move without completing quiz
		Intent goBackIntent = new Intent(QuizQuestionActivity.this, QuizListActivity.class);
		goBackIntent.putExtra("catid", categoryId);
		goBackIntent.putExtra("subjectid", subjectId);
		goBackIntent.putExtra("position", position);
		goBackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goBackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(goBackIntent);
	}
	
	/**
	 * Called from the submit button. On the last question (remaining is 1) it records the end time
	 * and opens the result screen with the set number, voice setting and title; otherwise it
	 * starts a new instance of this activity at the next index. Both paths carry category, score,
	 * set position and subject so the next screen can rebuild the same query.
	 */
	public void goToNext()
	{
		Intent nextIntent;
		//finishing the last question
		if (remaining == 1) {
			long endTime = Calendar.getInstance().getTimeInMillis();
			personalData.savePref("testendtime", "" + endTime);
			nextIntent = new Intent(getBaseContext(), ResultQuizActivity.class);
			nextIntent.putExtra("realquizid", quizNumber);
			nextIntent.putExtra("voicestatus", voiceStatus);
			nextIntent.putExtra("quiztstring", quizTitle);
		} else {
			nextIntent = new Intent(getBaseContext(), QuizQuestionActivity.class);
			nextIntent.putExtra("qunumber", questionIndex + 1);
		}
		nextIntent.putExtra("catid", categoryId);
		nextIntent.putExtra("score", score);
		nextIntent.putExtra("position", position);
		nextIntent.putExtra("subjectid", subjectId);
		startActivity(nextIntent);
	}
	
	/**
	 * Runs from nextQuestionTask after an answer. It repeats goToNext's branching, including the
	 * end-time save on the last question, but the only thing shown is the explanation; goToNext
	 * saves the time again if submit is pressed, so the stored end time becomes the submit moment.
	 */
	public void prepareNext()
	{
		Intent nextIntent;
		//finishing the last question
		if (remaining == 1) {
			long endTime = Calendar.getInstance().getTimeInMillis();
			personalData.savePref("testendtime", "" + endTime);
			nextIntent = new Intent(QuizQuestionActivity.this, ResultQuizActivity.class);
			nextIntent.putExtra("realquizid", quizNumber);
			nextIntent.putExtra("voicestatus", voiceStatus);
			nextIntent.putExtra("quiztstring", quizTitle);
		} else {
			nextIntent = new Intent(QuizQuestionActivity.this, QuizQuestionActivity.class);
			nextIntent.putExtra("qunumber", questionIndex + 1);
		}
		nextIntent.putExtra("catid", categoryId);
		nextIntent.putExtra("score", score);
		nextIntent.putExtra("position", position);
		nextIntent.putExtra("subjectid", subjectId);
		// Normalizes an empty or placeholder explanation before handing it to showExplanation,
		// which hides the panel for an empty value.
		if (explanation.isEmpty() || explanation.equals("nothing")) explanation = "";
		showExplanation(explanation);
	}
	
	
	/**
	 * onCreate resets this column to "0" when the question is shown, so the row holds either that
	 * value or the letter that was picked.
	 */
	public void saveAnswer(String questionId, String option)
	{
		ContentValues optionObj = new ContentValues();
		optionObj.put("yourans", option);
		database.update("questions", optionObj, "_id=" + questionId, null);
	}
	
	public void checkAnswer(String questionId, String option, String correctAnswer, RelativeLayout optionLayout,
							Button optionButton, RelativeLayout layoutA, RelativeLayout layoutB, RelativeLayout layoutC, RelativeLayout layoutD)
	{
		
		
		// Disabling all four buttons first makes the first tap the only one that counts on this
		// screen.
		optionAButton.setEnabled(false);
		optionBButton.setEnabled(false);
		optionCButton.setEnabled(false);
		optionDButton.setEnabled(false);
		
		// The pick is recorded only while answerable, which starts true in onCreate.
		if (answerable) saveAnswer(questionId, option);
		
		// Clears any earlier coloring from all four options before the chosen one is marked.
		layoutA.setBackgroundResource(R.drawable.background_black);
		layoutB.setBackgroundResource(R.drawable.background_black);
		layoutC.setBackgroundResource(R.drawable.background_black);
		layoutD.setBackgroundResource(R.drawable.background_black);
		optionLayout.setBackgroundColor(R.drawable.background_black);
		
		// Both values are single letters: option comes from the selectOption handlers, and
		// correctAnswer is the decoded answer with the question id removed.
		if (correctAnswer.equals(option)) {
			optionLayout.setBackgroundResource(R.drawable.background_green);
			optionButton.setTextColor(ContextCompat.getColor(QuizQuestionActivity.this, R.color.whiteTextColor));
			optionAButton.setEnabled(false);
			optionBButton.setEnabled(false);
			optionCButton.setEnabled(false);
			optionDButton.setEnabled(false);
			// The next step is posted on the tapped button with a 500 ms delay so the green
			// highlight is seen first.
			optionButton.postDelayed(nextQuestionTask, 500);
			
			if (voiceStatus == 1) {
				if (correctSound != null) correctSound.start();
			}
			
			
			// The score grows only while answerable, so one screen adds at most one point; the
			// score reaches the next screen through the score extra.
			if (answerable)
			{
				score++;
				feedbackIcon.setVisibility(View.VISIBLE);
			}
			
		} else {
			optionLayout.setBackgroundResource(R.drawable.background_red);
			optionButton.postDelayed(nextQuestionTask, 500);
			// A separate Handler colors the correct option at the same 500 ms mark at which the
			// explanation appears.
			new Handler().postDelayed(this::highlightCorrectAnswer, 500);
			feedbackIcon.setVisibility(View.VISIBLE);
			
			if (voiceStatus == 1) {
				if (wrongSound != null) wrongSound.start();
			}
			
			optionButton.setEnabled(false);
			// Marks this question as answered wrongly, so no later pick on this screen is stored
			// or scored.
			answerable = false;
		}
		
	}
	
	/**
	 * Opens a chooser for a plain-text send. The subject is the app name with a Hindi suffix; the
	 * body is the passed text, a separator line, the install string and a store page address
	 * ending in this app's package name.
	 */
	public void shareText(String shareText)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, (getResources().getString(R.string.app_name) + " \u090f\u092a"));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n------------\n" + getResources().getString(R.string.install)+ "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
	}
	
	/**
	 * Colors the layout for the given letter green; any value other than "a" to "d" matches no
	 * case and changes nothing.
	 */
	public void highlightOption(String option)
	{
		View optionLayout;
		switch (option) {
			case "a":
				optionLayout = optionALayout;
				optionLayout.setBackgroundResource(R.drawable.background_green);
				break;
			case "b":
				optionLayout = optionBLayout;
				optionLayout.setBackgroundResource(R.drawable.background_green);
				break;
			case "c":
				optionLayout = optionCLayout;
				optionLayout.setBackgroundResource(R.drawable.background_green);
				break;
			case "d":
				optionLayout = optionDLayout;
				optionLayout.setBackgroundResource(R.drawable.background_green);
				break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		showQuitDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_question);
		
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		personalData = new MyPersonalData(QuizQuestionActivity.this);
		 AnalyticsUtils analytics = new AnalyticsUtils(QuizQuestionActivity.this);
		 analytics.trackEvent();
		// This handle goes into the static field used by saveAnswer; a second handle is opened
		// below for the local queries.
		DBUtils zalteDexDb = new DBUtils(QuizQuestionActivity.this);
		database = zalteDexDb.openDatabase();
		
		adContainer = findViewById(R.id.fixad_container);
		AdsUtils adsUtils = new AdsUtils(QuizQuestionActivity.this);
		adsUtils.showBanner(QuizQuestionActivity.this, adContainer, getResources().getString(R.string.banfixadits));
		
		// Each extra defaults to 0 when absent, so a bare start opens the first question of the
		// first set of category 0 with a zero score.
		BaseBundle extras = getIntent().getExtras();
		position = getIntent().hasExtra("position") && extras != null ? extras.getInt("position") : 0;
		categoryId = getIntent().hasExtra("catid") && extras != null ? extras.getInt("catid") : 0;
		subjectId = getIntent().hasExtra("subjectid") && extras != null ? extras.getInt("subjectid") : 0;
		questionIndex = getIntent().hasExtra("qunumber") && extras != null ? extras.getInt("qunumber") : 0;
		score = getIntent().hasExtra("score") && extras != null ? extras.getInt("score") : 0;
		
		// Records the current screen under lastactivity as a category, subject and set position
		// string.
		personalData.savePref("lastactivity", "prequiz#catid_" + categoryId + ",subjectid_" + subjectId + ",position_" + position);
		
		// Each question is a fresh instance, so every screen starts answerable.
		answerable = true;
		
		String contentId = "2";
		questionsPerPage = getResources().getInteger(R.integer.quiz_questions_in_page);
		TextView questionNumberView = findViewById(R.id.questionnumber);
		TextView questionTextView = findViewById(R.id.question);
		ImageView questionImageView = findViewById(R.id.qimage);
		optionAButton = findViewById(R.id.opta);
		optionBButton = findViewById(R.id.optb);
		optionCButton = findViewById(R.id.optc);
		optionDButton = findViewById(R.id.optd);
		favoriteView = findViewById(R.id.favorite);
		questionDate = findViewById(R.id.questiondate);
		
		
		explanationLayout = findViewById(R.id.explanationlay);
		explanationLayout.setVisibility(View.GONE);
		submitButton = findViewById(R.id.submitbutn);
		submitButton.setVisibility(View.GONE);
		
		optionALayout = findViewById(R.id.optalay);
		optionBLayout = findViewById(R.id.optblay);
		optionCLayout = findViewById(R.id.optclay);
		optionDLayout = findViewById(R.id.optdlay);
		
		
		
		SQLiteDatabase db;
		zalteDexDb = new DBUtils(QuizQuestionActivity.this);
		db = zalteDexDb.openDatabase();
		
		// Only the first row of the voice table is read, and 1 means sounds on. The cursor is read
		// without checking for a row, so the table needs one.
		Cursor voiceCursor = db.rawQuery("SELECT status  FROM voice LIMIT 1", null);
		voiceCursor.moveToFirst();
		voiceStatus = voiceCursor.getInt(0);
		voiceCursor.close();
		
		// An aggregate without GROUP BY returns one row: the count and the category name, with the
		// name null when the category has no questions.
		Cursor countCursor = db.rawQuery("select COUNT(questions._id), category.catname FROM questions INNER JOIN category ON questions.catid=category._id WHERE questions.catid=" + categoryId, null);
		countCursor.moveToFirst();
		while (!countCursor.isAfterLast()) {
			questionCount = countCursor.getInt(0);
			categoryName = countCursor.getString(1);
			countCursor.moveToNext();
		}
		countCursor.close();
		
		// Example: with 45 questions and 10 per set, integer division gives 4.
		pageCount = questionCount / questionsPerPage;
		// Each set spans questionsPerPage rows. Example: with 10 per set, position 2 and index 3
		// give offset 23, and the title shows set 3.
		offset = questionIndex + (questionsPerPage * position);
		quizNumber = position + 1;
		quizTitle = categoryName + " अभ्यास : " + quizNumber;
		
		
		ActionBar actionBar = getSupportActionBar();
		Objects.requireNonNull(actionBar).setTitle(quizTitle);
		
		final ImageButton voiceButton = findViewById(R.id.voiceonoff);
		voiceButton.setImageResource((voiceStatus == 1) ? R.drawable.voice : R.drawable.novoice);
		// The lambda captures db, the handle opened above, for its voice writes.
		voiceButton.setOnClickListener(v -> toggleVoice(db, voiceButton, v));
		
		// Loads exactly one question by offset. The subquery keeps favorites rows that are the
		// newest for their question number across all types and also have contype 2; coalesce
		// turns a missing match into favstatus 0.
		Cursor dataCursor = db.rawQuery("SELECT questions._id, question, opta, optb, optc, optd, ans, catid, questions.status, likedqu, upinfo, explanation, qudate, img, yourans, coalesce(aa.status,0) as favstatus from questions \n" +
				"LEFT OUTER JOIN (SELECT  _id,qunum,status from favorites  WHERE _id IN (SELECT  max(_id) from favorites GROUP BY qunum) and contype=2 GROUP BY qunum) as aa ON aa.qunum=questions._id  WHERE questions.catid=" + categoryId + " LIMIT 1 OFFSET " + offset, null);
		dataCursor.moveToFirst();
		// Columns are read by position in the select list: 11 is explanation, 12 qudate, 13 img
		// and 15 favstatus.
		questionId = dataCursor.getString(0);
		questionText = dataCursor.getString(1);
		optionAText = dataCursor.getString(2);
		optionBText = dataCursor.getString(3);
		optionCText = dataCursor.getString(4);
		optionDText = dataCursor.getString(5);
		answer = dataCursor.getString(6);
		explanation = dataCursor.getString(11);
		imageUrl = dataCursor.getString(13);
		questionDateText = dataCursor.getString(12);
		int favStatusToPass = dataCursor.getInt(15);
		
		// Each text column is Base64 decoded through personalData, newlines become <br /> so they
		// survive HTML parsing, and the result is reduced to plain text. If any step throws, the
		// fields after it keep their raw or partly decoded values.
		try {
			questionText = personalData.decodeBase64(questionText);
			questionText = fromHtml(questionText.replace("\n", "<br />")).toString();
			optionAText = personalData.decodeBase64(optionAText);
			optionAText = fromHtml(optionAText.replace("\n", "<br />")).toString();
			optionBText = personalData.decodeBase64(optionBText);
			optionBText = fromHtml(optionBText.replace("\n", "<br />")).toString();
			optionCText = personalData.decodeBase64(optionCText);
			optionCText = fromHtml(optionCText.replace("\n", "<br />")).toString();
			optionDText = personalData.decodeBase64(optionDText);
			optionDText = fromHtml(optionDText.replace("\n", "<br />")).toString();
			
			answer = personalData.decodeBase64(answer);
			explanation = personalData.decodeBase64(explanation);
			// Parsing twice means markup that arrives with escaped entities is first unescaped and
			// then interpreted.
			explanation = fromHtml(explanation).toString();
			explanation = fromHtml(explanation).toString();
			
		} catch (Exception ignored) {}
		
		// Example: an answer of "b1042" for question id 1042 becomes "b". replaceAll treats the id
		// as a regular expression, which for a numeric id matches it literally.
		answer = answer.replaceAll(questionId, ""); // removing ID from refined answer
		
		
		
		questionTextView.setText(questionText);
		
		
		// Turning null into an empty string here matters because prepareNext calls isEmpty on
		// explanation.
		if (explanation == null || explanation.equals("nothing") || explanation.isEmpty() || explanation.equals("MA==") || explanation.equals("0")) {
			explanation = "";
			explanationLayout.setVisibility(View.GONE);
		}
		
		
		answer = answer.replaceAll(questionId, "");
		
		
		// Shown one-based, so index 0 is displayed as 1.
		questionNumberView.setText("" + (questionIndex + 1));
		optionAButton.setText(optionAText);
		optionBButton.setText(optionBText);
		optionCButton.setText(optionCText);
		optionDButton.setText(optionDText);
		
		TextView reportView = findViewById(R.id.reported);
		ReportedUtils report = new ReportedUtils(QuizQuestionActivity.this);
		// Reports use content type "2", the same code used for favorites.
		report.setReportClickListener(reportView, questionId, contentId, QuizQuestionActivity.this);
		// Tapping the date view shares the question as text.
		questionDate.setOnClickListener(v -> shareQuestion(v));
		
		
		// Any of these values means the question has no image.
		if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals("0") || imageUrl.equals(" ") || imageUrl.equals("no")) {
			questionImageView.setVisibility(View.GONE);
		} else {
			// A bare name is expanded to the base from OtherUtils, then images/, the name and
			// .jpg.
			if (!imageUrl.startsWith("http")) {
				OtherUtils otherUtils = new OtherUtils(QuizQuestionActivity.this);
				imageUrl = otherUtils.getShareUrl() + "images/" + imageUrl + ".jpg";
			}
			questionImageView.setVisibility(View.VISIBLE);
			// Glide caches both the source and the transformed image on disk.
			Glide.with(QuizQuestionActivity.this).load(imageUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(questionImageView);
		}
		
		
		// reset the stored answer for this question
		ContentValues optionObj = new ContentValues();
		// Runs every time the question is shown, so a revisit starts with no stored pick until
		// checkAnswer writes one.
		optionObj.put("yourans", "0");
		db.update("questions", optionObj, "_id=" + questionId, null);
		dataCursor.close();
		
		// Players exist only when voice was on at creation; every later use checks for null.
		if (voiceStatus == 1) {
			correctSound = MediaPlayer.create(this, R.raw.correct_answer_tone);
			wrongSound = MediaPlayer.create(this, R.raw.wrong_answer_tone);
			tickSound = MediaPlayer.create(this, R.raw.tick_clock);
		}
		
		
		FavoriteUtils favorite = new FavoriteUtils(QuizQuestionActivity.this);
		favorite.updateFavoriteButton(favStatusToPass + "", favoriteView);
		// A one-element array lets the click lambda replace the status it captured.
		int[] favStatus = {favStatusToPass};
		
		
		
		favoriteView.setOnClickListener(v -> favStatus[0] = toggleFavorite(favStatus[0], v));
		
		
		Cursor questionCursor;
		// Recounts the category's questions without the join; this value replaces the count read
		// earlier.
		questionCursor = db.rawQuery("SELECT COUNT(*) AS qucount FROM questions WHERE questions.catid= " + categoryId, null);
		questionCursor.moveToFirst();
		questionCount = questionCursor.getInt(0);
		questionCursor.close();
		
		// Example: with 10 per set and index 9, remaining is 1, which goToNext, prepareNext and
		// the submit label treat as the last question.
		remaining = questionsPerPage - questionIndex;
		LinearLayout.LayoutParams paramsToAttemptQuestions = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, questionIndex);
		LinearLayout.LayoutParams paramsToBeAttempted = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, remaining);
		
		LinearLayout completedLayout = findViewById(R.id.completed);
		LinearLayout remainingLayout = findViewById(R.id.remaining);
		
		// with MATCH_PARENT sizes a larger weight gives a smaller share
		completedLayout.setLayoutParams(paramsToBeAttempted);
		// Example: with 10 per set and index 3, completed gets weight 7 and remaining weight 3, so
		// completed takes 3/10 of the width; at index 0 completed takes none.
		remainingLayout.setLayoutParams(paramsToAttemptQuestions);
		
		feedbackIcon = findViewById(R.id.feedbackicon);
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_fadeout);
		
		
		optionAButton.setOnClickListener(v -> selectOptionA(v));
		optionBButton.setOnClickListener(v -> selectOptionB(v));
		optionCButton.setOnClickListener(v -> selectOptionC(v));
		optionDButton.setOnClickListener(v -> selectOptionD(v));
		
		// On the last question the button reads as evaluate, because goToNext then opens the
		// result screen.
		if (remaining == 1) submitButton.setText(getString(R.string.evaluate));

		
		if (correctSound != null && correctSound.isPlaying()) {
			correctSound.setOnCompletionListener(mp -> releaseSound(mp));
		}
		
		submitButton.setOnClickListener(v -> onSubmitClick(v));
		
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_all_quiz, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	@Override
	public void onDestroy()
	{
		try {
			// Every player is released, playing or not; release also stops one that plays, and
			// one that onPause released already takes a second release.
			if (tickSound != null) {
				tickSound.release();
			}
			if (wrongSound != null) {
				wrongSound.release();
			}
			if (correctSound != null) {
				correctSound.release();
			}
		} catch (Exception ignored) {}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming the back key here shows the exit dialog instead of running the default back
		// handling for key presses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each menu item hands off to IntentUtils, while the up arrow asks for confirmation
		// through the quit dialog.
		switch (item.getItemId()) {
			case R.id.quiz_settings_menu: {
				IntentUtils intentUtils = new IntentUtils(QuizQuestionActivity.this);
				intentUtils.openSettings();
				return true;
			}
			case R.id.quiz_favorites_menu: {
				IntentUtils intentUtils = new IntentUtils(QuizQuestionActivity.this);
				intentUtils.openFavorites();
				return true;
			}
			case R.id.quiz_share_menu: {
				IntentUtils intentUtils = new IntentUtils(QuizQuestionActivity.this);
				intentUtils.shareApp();
				return true;
			}
			case R.id.quiz_model_paper_menu:
				IntentUtils intentUtils = new IntentUtils(QuizQuestionActivity.this);
				intentUtils.openModelPapers();
				return true;
			case android.R.id.home:
				showQuitDialog();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause()
	{
		// Only a player that is playing when the screen pauses is stopped and released here; idle
		// players are left for onDestroy.
		try {
			if (tickSound != null && tickSound.isPlaying()) {
				tickSound.stop();
				tickSound.release();
			}
			if (wrongSound != null && wrongSound.isPlaying()) {
				wrongSound.stop();
				wrongSound.release();
			}
			if (correctSound != null && correctSound.isPlaying()) {
				correctSound.stop();
				correctSound.release();
			}
		} catch (Exception ignored) {}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
