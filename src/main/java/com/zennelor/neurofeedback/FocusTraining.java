/*
 * Runs a focus-training screen. It stores default article text per category in a local store,
 * shows one random article in a scroll view and, while a session runs, fades that view to the
 * headset's live focus score once a second. Start marks a capture start index through ElsClient.
 * Finish, or a headset-disconnect broadcast, marks the end indices on a worker thread.
 * handlerRecording then runs CREATE_OFFLINE, GEN_REPORT_OFFLINE, DOWNLOAD_FILE and
 * HIDE_DIALOG_PROCESS messages in turn to save an offline file, build and store a SessionData,
 * broadcast it to the history list and open NeurofeedbackReport. Three Handler-posted Runnables
 * drive the clock, focus polling and score labels.
 */
package com.zennelor.neurofeedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BlurMaskFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennelor.charts.data.AffData;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.home.Home_Fragment;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity has two visible states, tracked by isTrainingFocus. When idle, the start button and
 * back area show. While training, the finish button and timer show. Every state change swaps these
 * four views together.
 */
public class FocusTraining extends Activity  {
    String tag = "FocusTraining";

    /**
     * btn_Metric shows the current focus score scaled to a whole number, and btn_Contact shows
     * Home_Fragment.percent. updateScoreFocus rewrites both once a second.
     */
    Button btn_Contact, btn_Metric;

    /**
     * The whole scroll container, not just the text view, is faded, so its alpha follows the focus
     * score on every poll.
     */
    ScrollView scroll;

    DialogNeuroFeedback dialogNeuroFeedback;

    /**
     * Holds the article chosen at random in onCreate. It is given its own scrolling movement
     * method so long text can be scrolled inside it.
     */
    public MontserratLightTextView tv_neuro_focus_content;
    /**
     * Visible only while training. A click ends the session and starts the stop-and-report
     * sequence.
     */
    TextView btn_neuro_focus_finish;

    /**
     * Visible only while idle. A click starts a session, but only when a headset is connected.
     */
    TextView btn_text_start_training_neuro_focus;
    /**
     * Shows countTime formatted by Utilities.convertTimeRecording. It is reset to "00:00:00" after
     * its text is copied into curDuration at stop.
     */
    TextView tv_neuro_focus_time;


    /**
     * Field initializers run while the activity is built on the main thread, so these handlers
     * post to the main looper. Each chain of Runnables has its own handler, so removeCallbacks on
     * one cancels only that loop.
     */
    Handler handlerTiming = new Handler();
    Handler handlerFocusData = new Handler();

    /**
     * Back area, visible only while idle. It cancels the polling loops and closes the screen
     * without recording anything.
     */
    RelativeLayout rl_neurofeedback_focus_training_back;

    /**
     * Start acts only when this flag is false, and finish or disconnect act only when it is true.
     * All of them run on the main thread and flip the flag before stopping, so one started session
     * leads to at most one stopRecording call.
     */
    boolean isTrainingFocus = false;

    /**
     * Counts timer ticks and is reset to 0 at each start. The first tick fires about 10 ms after
     * start, so the value reads 1 almost at once and N after roughly N-1 seconds. It is saved as
     * the session duration in the database and in the broadcast.
     */
    int countTime = 0;

    /**
     * Written by updateFocus and read by updateScoreFocus. It keeps the last polled focus score,
     * never below 0.1 once a poll has run, and is 0 before the first poll.
     */
    float currentFocusData = 0;
    final float K = 4;
    /**
     * Static and replaced on every onCreate. handlerRecording shows it as a "Stopping" loading
     * dialog and hides it when the report opens or no data was captured.
     */
    public static ProcessDialog processDialog;

    /**
     * Message codes for handlerRecording. A normal stop sends SHOW first. The worker thread then
     * sends CREATE_OFFLINE and GEN_REPORT_OFFLINE. GEN_REPORT_OFFLINE may send DOWNLOAD_FILE, and
     * every path that opens the report ends in HIDE_DIALOG_PROCESS.
     */
    final int SHOW_DIALOG_PROCESS = 0;
    final int HIDE_DIALOG_PROCESS = 1;
    final int CREATE_OFFLINE = 2;
    final int GEN_REPORT_OFFLINE = 3;
    final int DOWNLOAD_FILE = 4;
    /**
     * Folder on external storage where downloaded affectiv files are kept and searched. It is
     * worked out once when the activity is built, and checkIfAffectivExisted creates it if
     * missing.
     */
    final String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyZennelorApp/Chunks/";

    /**
     * At start, indexMarkerEnd closes a marker with an empty name and indexCaptureStart opens the
     * "neurofeedback-focus" marker. At stop, indexCaptureEnd closes that marker and
     * indexMarkerStart reopens an empty-named one. Only the capture pair feeds the report,
     * database and broadcast.
     */
    int indexMarkerStart;
    int indexCaptureStart;

    int indexMarkerEnd;
    int indexCaptureEnd;
    /**
     * Created on the main thread in GEN_REPORT_OFFLINE and filled by that case's worker thread.
     * The comparison JSON may be added later. HIDE_DIALOG_PROCESS then hands it to
     * NeurofeedbackReport as the "DataObject" extra.
     */
    SessionData sessionData;

    /**
     * Attempt counter for the offline-file loop in CREATE_OFFLINE. The loop gives up once it
     * reaches 4.
     */
    int countRetry;
    /**
     * UTC time string taken at the very start of startRecording. It is shown, converted, as the
     * session date and is saved and broadcast as the collection date.
     */
    String dateCollected;
    File fileOffline;
    /**
     * Exit flag for the CREATE_OFFLINE retry loop. It is also set true when retries run out, so
     * true means "stop trying", not only "saved".
     */
    boolean isCreateOfflineSuccess = false;
    /**
     * Reset when report generation starts. It is set true only after the session has been written
     * to the database and broadcast.
     */
    boolean isGenReport = false;
    /**
     * Timer text captured at stop, before the label is reset. Without that order the report would
     * get "00:00:00".
     */
    String curDuration;

    public static ArrayList<String> listUrl;
    public static int selectionPage = 0;

    String urlCulture = "http://www.newyorker.com/feed/news";
    String urlTechnology = "https://www.wired.com/category/gear/feed/";
    String urlNews = "http://feeds.bbci.co.uk/news/world/rss.xml?edition=us";

    /**
     * Category picked for the displayed article. The seeding runnable declares its own local
     * variable of the same name, so only the random-article runnable writes this field.
     */
    String category = "";

    /**
     * Started in onCreate, before any session, so the score labels refresh once a second even
     * while idle.
     */
    Handler handlerScoreFocus = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: views are looked up before listeners use them, articles are seeded
        // before one is read, and the receiver is registered last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_training);
        // Keeps the display awake while this window is showing, so a running session is not cut
        // off by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scroll = (ScrollView)findViewById(R.id.scroll);
        rl_neurofeedback_focus_training_back = (RelativeLayout)findViewById(R.id.rl_neurofeedback_focus_training_back);
        // The dialog is created here so that any later stop can show it. It is kept in a static
        // field that each new instance overwrites.
        processDialog = new ProcessDialog(this);

        btn_Metric = (Button) findViewById(R.id.btn_Metric);
        btn_Contact = (Button) findViewById(R.id.btn_Contact);
        // Starts the score-label loop 10 ms from now. updateScoreFocus then reposts itself every
        // second until signalFocus is removed.
        handlerScoreFocus.postDelayed(signalFocus, 10);

        // Every session starts idle, whatever state an earlier instance was in.
        isTrainingFocus = false;
        tv_neuro_focus_content = (MontserratLightTextView)findViewById(R.id.tv_neuro_focus_content);
        tv_neuro_focus_content.setMovementMethod(new ScrollingMovementMethod());
        // Built with this activity and the value 1.
        dialogNeuroFeedback = new DialogNeuroFeedback(this, 1);

        //push article
        {

            // Activity.runOnUiThread runs a Runnable immediately when called from the main thread,
            // as onCreate is. The seeding therefore finishes before the random-article Runnable
            // below reads the store.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // j selects the category: 0 is "Technology", 1 is "Culture" and anything else
                    // is "News". For each category, keys "0" to "4" are filled, matching the
                    // nextInt(3) and nextInt(5) ranges used when an article is picked.
                    for (int j = 0; j < 3; j++){
                        String category;
                        //Technology, Culture, News
                        if ( j == 0){
                            // The key is the article's position as a decimal string, so key "3"
                            // here is the fourth Technology article.
                            category = "Technology";
                            for(int i = 0; i < 5; i++){
                                String article = JSonManager.getArticle(FocusTraining.this, category, "" + i);

                                // Only empty entries are written, so an article already in the
                                // store under this category and key is kept.
                                if(article.equals("")){
                                    if ( i == 0){
                                        // Default text for Technology key "0". Keys "1" to "4"
                                        // follow with their own defaults in the same way.
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "HTML5 is a markup language used for structuring and presenting content on the World Wide Web. It is the fifth and current version of the HTML standard.\n" +
                                                "\n" +
                                                " It was published in October 2014 by the World Wide Web Consortium (W3C) to improve the language with support for the latest multimedia, while keeping it both easily readable by humans and consistently understood by computers and devices such as web browsers, parsers, etc. HTML5 is intended to subsume not only HTML 4, but also XHTML 1 and DOM Level 2 HTML.\n" +
                                                "\n" +
                                                " HTML5 includes detailed processing models to encourage more interoperable implementations; it extends, improves and rationalizes the markup available for documents, and introduces markup and application programming interfaces (APIs) for complex web applications. For the same reasons, HTML5 is also a candidate for cross-platform mobile applications, because it includes features designed with low-powered devices in mind.\n" +
                                                "\n" +
                                                " Many new syntactic features are included. To natively include and handle multimedia and graphical content, the new <video>, <audio> and <canvas> elements were added, and support for scalable vector graphics (SVG) content and MathML for mathematical formulas. To enrich the semantic content of documents, new page structure elements such as <main>, <section>, <article>, <header>, <footer>, <aside>, <nav> and <figure>, are added. New attributes are introduced, some elements and attributes have been removed, and others such as <a>, <cite> and <menu> have been changed, redefined or standardized.\n" +
                                                "\n" +
                                                " The APIs and Document Object Model (DOM) are now fundamental parts of the HTML5 specification and HTML5 also better defines the processing for any invalid documents.");
                                    }else if ( i == 1){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "Virtual reality (VR) typically refers to computer technologies that use software to generate the realistic images, sounds and other sensations that replicate a real environment (or create an imaginary setting), and simulate a user's physical presence in this environment. VR has been defined as \"...a realistic and immersive simulation of a three-dimensional environment, created using interactive software and hardware, and experienced or controlled by movement of the body\" or as an \"immersive, interactive experience generated by a computer\".\n" +
                                                "\n" +
                                                " A person using virtual reality equipment is typically able to \"look around\" the artificial world, move about in it and interact with features or items that are depicted on a screen or in goggles. Most 2016-era virtual realities are displayed either on a computer monitor, a projector screen, or with a virtual reality headset (also called head-mounted display or HMD). HMDs typically take the form of head-mounted goggles with a screen in front of the eyes. Programs may include audio and sounds through speakers or headphones.\n" +
                                                "\n" +
                                                " Advanced haptic systems in the 2010s may include tactile information, generally known as force feedback in medical, video gaming and military training applications. Some VR systems used in video games can transmit vibrations and other sensations to the user via the game controller. Virtual reality also refers to remote communication environments which provide a virtual presence of users with through telepresence and telexistence or the use of a virtual artifact (VA). The immersive environment can be similar to the real world in order to create a lifelike experience or it can differ significantly from reality where gamers can use fictional powers.");
                                    }else if ( i == 2){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "Electroencephalography (EEG) is an electrophysiological monitoring method to record electrical activity of the brain. It is typically noninvasive, with the electrodes placed along the scalp, although invasive electrodes are sometimes used in specific applications. EEG measures voltage fluctuations resulting from ionic current within the neurons of the brain. In clinical contexts, EEG refers to the recording of the brain's spontaneous electrical activity over a period of time, as recorded from multiple electrodes placed on the scalp. Diagnostic applications generally focus on the spectral content of EEG, that is, the type of neural oscillations (popularly called \"brain waves\") that can be observed in EEG signals.\n" +
                                                "\n" +
                                                " EEG is most often used to diagnose epilepsy, which causes abnormalities in EEG readings. It is also used to diagnose sleep disorders, coma, encephalopathies, and brain death. EEG used to be a first-line method of diagnosis for tumors, stroke and other focal brain disorders, but this use has decreased with the advent of high-resolution anatomical imaging techniques such as magnetic resonance imaging (MRI) and computed tomography (CT). Despite limited spatial resolution, EEG continues to be a valuable tool for research and diagnosis, especially when millisecond-range temporal resolution (not possible with CT or MRI) is required.\n" +
                                                "\n" +
                                                " Derivatives of the EEG technique include evoked potentials (EP), which involves averaging the EEG activity time-locked to the presentation of a stimulus of some sort (visual, somatosensory, or auditory). Event-related potentials (ERPs) refer to averaged EEG responses that are time-locked to more complex processing of stimuli; this technique is used in cognitive science, cognitive psychology, and psychophysiological research.");
                                    }else if ( i == 3){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "WordPress is a free and open-source content management system (CMS) based on PHP and MySQL. WordPress is installed on a web server that is either part of an Internet hosting service or a network host in its own right. The first case may be a service like WordPress.com, for example, and the second case could be a computer running the software package WordPress.org. A local computer may be used for single-user testing and learning purposes. Features include a plugin architecture and a template system. WordPress was used by more than 27.5% of the top 10 million websites as of February 2017. WordPress is reportedly the most popular website management or blogging system in use on the Web, supporting more than 60 million websites.\n" +
                                                "\n" +
                                                " WordPress was released on May 27, 2003, by its founders, Matt Mullenweg and Mike Little, as a fork of b2/cafelog. WordPress is released under the GPLv2 (or later) license from the Free Software Foundation.");
                                    }else if ( i == 4){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "The PlayStation Eye (trademarked PLAYSTATION Eye) is a digital camera device, similar to a webcam, for the PlayStation 3. The technology uses computer vision and gesture recognition to process images taken by the camera. This allows players to interact with games using motion and color detection as well as sound through its built-in microphone array. It is the successor to the EyeToy for the PlayStation 2, which was released in 2003.\n" +
                                                "\n" +
                                                " The peripheral was launched in a bundle with The Eye of Judgment in the United States on October 23, 2007, in Japan and Australia on October 25, 2007 and in Europe on October 26, 2007.\n" +
                                                "\n" +
                                                " The PlayStation Eye was also released as a stand-alone product in United States, Europe, and Australia. EyeToy designer Richard Marks stated that the EyeToy was used as a model for the rough cost design. In 2013, Sony announced the PlayStation Eye would be replaced with the PlayStation Camera for the PlayStation 4 console to compete with Microsoft Corporation's Kinect and Nintendo's Wii Remote Plus.");
                                    }
                                }
                            }

                        }
                        else
                        if ( j == 1){
                            // Same pattern as Technology: each of keys "0" to "4" gets its default
                            // only while its stored value is empty.
                            category = "Culture";
                            for(int i = 0; i < 5; i++){
                                String article = JSonManager.getArticle(FocusTraining.this, category, "" + i);

                                if(article.equals("")){
                                    if ( i == 0){
                                        // Default text for Culture key "0". Keys "1" to "4" follow
                                        // below in the same way.
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "Latin American culture is the formal or informal expression of the people of Latin America, and includes both high culture (literature, high art) and popular culture (music, folk art and dance) as well as religion and other customary practices. Latin America also has many races.\n" +
                                                "\n" +
                                                " Definitions of Latin America vary. From a cultural perspective,* Latin America generally includes those parts of the Americas where Spanish, French or Portuguese prevail: Mexico, most of Central America, and South America. There is also an important Latin American cultural presence in the United States (e.g. California and the Southwest, and cities such as New York city and Miami). There is also increasing attention to the relations between Latin America and the Caribbean as a whole. See further discussion of definitions at Latin America.\n" +
                                                "\n" +
                                                " The richness of Latin American culture is the product of many influences, including:\n" +
                                                "Pre-Columbian cultures, whose importance is today particularly notable in countries such as Mexico, Guatemala, Ecuador, Peru, Bolivia and Paraguay.\n" +
                                                "\n" +
                                                " European colonial culture, owing to the region's history of colonization by Spain, Portugal, and France. European influence is particularly marked in so-called high culture, such as literature, painting, and music. Moreover, this imperial history left an enduring mark of their influence in their languages, which are spoken throughout Central (including the Caribbean), South and North America (Mexico and many parts of the United States).\n" +
                                                "\n" +
                                                " The culture of Africa brought by Africans who survived the Trans-Atlantic slave trade, which has influenced for instance dance, music, cuisine, and religion, especially in countries such as Dominican Republic, Brazil, Panama, Uruguay, Colombia, Haiti, Cuba, and Puerto Rico.\n" +
                                                "\n" +
                                                " 19th- and 20th-century immigration (e.g. from Spain, Italy, Germany, France and Eastern Europe) also transformed especially countries such as Argentina, Uruguay, Brazil (particular the southeast and southern regions), Cuba, Chile, Venezuela, Dominican Republic (specifically the northern region) and Mexico (particularly the northern region).\n" +
                                                "\n" +
                                                " Chinese, Indian, Filipino and Japanese immigration and indentured laborers who arrived from the coolie trade influenced the culture of Brazil, Cuba, Dominican Republic, Panama and Peru in areas such as food, art, and cultural trade.");
                                    }else if ( i == 1){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "African-American culture, also known as Black-American culture, in the United States refers to the cultural contributions of African Americans to the culture of the United States, either as part of or distinct from American culture. The distinct identity of African-American culture is rooted in the historical experience of the African-American people, including the Middle Passage. The culture is both distinct and enormously influential on American culture as a whole.\n" +
                                                "\n" +
                                                " African-American culture is rooted in West and Central Africa. Understanding its identity within the culture of the United States it is, in the anthropological sense, conscious of its origins as largely a blend of West and Central African cultures. Although slavery greatly restricted the ability of African-Americans to practice their original cultural traditions, many practices, values and beliefs survived, and over time have modified and/or blended with European cultures and other cultures such as that of Native Americans. African-American identity was established during the slavery period, producing a dynamic culture that has had and continues to have a profound impact on American culture as a whole, as well as that of the broader world.\n" +
                                                "\n" +
                                                " Elaborate rituals and ceremonies were a significant part of African Americans' ancestral culture. Many West African societies traditionally believed that spirits dwelled in their surrounding nature. From this disposition, they treated their environment with mindful care. They also generally believed that a spiritual life source existed after death, and that ancestors in this spiritual realm could then mediate between the supreme creator and the living. Honor and prayer was displayed to these \"ancient ones\" the spirit of those past. West Africans also believed in spiritual possession.\n" +
                                                "\n" +
                                                " In the beginning of the eighteenth century Christianity began to spread across North Africa; this shift in religion began displacing traditional African spiritual practices. The enslaved Africans brought this complex religious dynamic within their culture to America. This fusion of traditional African beliefs with Christianity provided a common place for those practicing religion in Africa and America.\n" +
                                                "\n" +
                                                " After emancipation, unique African-American traditions continued to flourish, as distinctive traditions or radical innovations in music, art, literature, religion, cuisine, and other fields. 20th-century sociologists, such as Gunnar Myrdal, believed that African Americans had lost most cultural ties with Africa. But, anthropological field research by Melville Herskovits and others demonstrated that there has been a continuum of African traditions among Africans of the Diaspora. The greatest influence of African cultural practices on European culture is found below the Mason-Dixon line in the American South.\n" +
                                                "\n" +
                                                " For many years African-American culture developed separately from European-American culture, both because of slavery and the persistence of racial discrimination in America, as well as African-American slave descendants' desire to create and maintain their own traditions. Today, African-American culture has become a significant part of American culture and yet, at the same time, remains a distinct cultural body.");
                                    }else if ( i == 2){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "The dominant culture is a culture that is the most powerful, widespread, or influential within a social or political entity in which multiple cultures are present. In a society refers to the established language, religion, values, rituals, and social customs. These traits are often the norm for the society as a whole. The dominant culture is usually, but not always, in the majority and achieves its dominance by controlling social institutions such as communication, educational institutions, artistic expression, law, political process, and business. The culture that is dominant within a particular geopolitical region can change over time in response to internal or external factors, but one is usually very resilient and able to reproduce itself effectively from generation to generation. The concept of \"dominant culture\" is generally used in academic discourse in fields such as sociology, anthropology and cultural studies. In a multicultural society, various cultures are celebrated and respected equally. Dominant culture can be promoted with deliberation and by the suppression of other cultures or Subculture.");
                                    }else if ( i == 3){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "Hollywood vs. America: Popular Culture and the War on Traditional Values is a 1992 book by conservative film critic Michael Medved. Its purpose is an examination and condemnation of violence and sexuality in cinema, as well as other media, such as TV and rock music.\n" +
                                                "\n" +
                                                " Medved argued in the book that since the 1960s, American popular culture-especially Hollywood cinema-had been producing art that was excessively violent, sexual and disrespectful to authority, and that such art was having a harmful effect on American society. The book's evidence relies heavily on the Lichter & Rothman book Watching America and the 1990 conference \"The Impact of the Media on Children and the Family\" to conclude that violence in cinema has a negative impact on American culture, especially by motivating viewers to mimic the violence they see on the screen. The book was praised by George Gilder in its American edition.");
                                    }else if ( i == 4){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "Popular culture or pop culture is the entirety of ideas, perspectives, attitudes, images, and other phenomena that are within the mainstream of a given culture, especially Western culture of the early to mid 20th century and the emerging global mainstream of the late 20th and early 21st century. Heavily influenced by mass media, this collection of ideas permeates the everyday lives of the society. The most common pop culture categories are: entertainment (movies, music, television, games), sports, news (as in people/places in news), politics, fashion/clothes, technology, and slang. Popular culture has a way of influencing an individual's attitudes towards certain topics.\n" +
                                                "\n" +
                                                " Popular culture is often viewed as being trivial and \"dumbed down\" in order to find consensual acceptance throughout the mainstream. As a result, it comes under heavy criticism from various non-mainstream sources (most notably religious groups and countercultural groups) which deem it superficial, consumerist, sensationalist, and/or corrupt.");
                                    }
                                }
                            }
                        }
                        else{
                            // Reached only when j is 2 in this loop, so the third category is
                            // "News".
                            category = "News";
                            for(int i = 0; i < 5; i++){
                                String article = JSonManager.getArticle(FocusTraining.this, category, "" + i);

                                if(article.equals("")){
                                    if ( i == 0){
                                        // Default text for News key "0". The remaining keys up to
                                        // "4" follow.
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "News is information about current events. Journalists provide news through many different media, based on word of mouth, printing, postal systems, broadcasting, and electronic communication.\n" +
                                                "\n" +
                                                " Common topics for news reports include war, government, politics, education, health, the environment, economy, business, and entertainment, as well as athletic events, quirky or unusual events. Government proclamations, concerning royal ceremonies, laws, taxes, public health, criminals, have been dubbed news since ancient times.\n" +
                                                "\n" +
                                                " Humans exhibit a nearly universal desire to learn and share news, which they satisfy by talking to each other and sharing information. Technological and social developments, often driven by government communication and espionage networks, have increased the speed with which news can spread, as well as influenced its content. The genre of news as we know it today is closely associated with the newspaper, which originated in China as a court bulletin and spread, with paper and printing press, to Europe.");
                                    }else if ( i == 1){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "A newspaper is a serial publication containing news about current events, other informative articles (listed below) about politics, sports, arts, and so on, and advertising. A newspaper is usually, but not exclusively, printed on relatively inexpensive, low-grade paper such as newsprint. The journalism organizations that publish newspapers are themselves often metonymically called newspapers. As of 2017, most newspapers are now published online as well as in print. The online versions are called online newspapers or news websites. Newspapers are typically published daily or weekly. News magazines are also weekly, but they have a magazine format. General-interest newspapers typically publish news articles and feature articles on national and international news as well as local news. The news includes political events and personalities, business and finance, crime, weather, and natural disasters; health and medicine, science, and computers and technology; sports; and entertainment, society, food and cooking, clothing and home fashion, and the arts.\n" +
                                                "\n" +
                                                " Typically the paper is divided into sections for each of those major groupings (labeled A, B, C, and so on, with pagination prefixes yielding page numbers A1-A20, B1-B20, C1-C20, and so on). Most traditional papers also feature an editorial page containing editorials written by an editor (or by the paper's editorial board) and expressing an opinion on a public issue, opinion articles called \"op-eds\" written by guest writers (which are typically in the same section as the editorial), and columns that express the personal opinions of columnists, usually offering analysis and synthesis that attempts to translate the raw data of the news into information telling the reader \"what it all means\" and persuading them to concur. Papers also include articles which have no byline; these articles are written by staff writers.\n" +
                                                "\n" +
                                                " A wide variety of material has been published in newspapers. Besides the aforementioned news, information and opinions, they include weather forecasts; criticism and reviews of the arts (including literature, film, television, theater, fine arts, and architecture) and of local services such as restaurants; obituaries, birth notices and graduation announcements; entertainment features such as crosswords, horoscopes, editorial cartoons, gag cartoons, and comic strips; advice columns, food, and other columns; and radio and television listings (program schedules). As of 2017, newspapers may also provide information about new movies and TV shows available on streaming video services like Netflix. Newspapers have classified ad sections where people and businesses can buy small advertisements to sell goods or services; as of 2017, the huge increase in Internet websites for selling goods, such as Craigslist and eBay has led to significantly less classified ad sales for newspapers.\n" +
                                                "\n" +
                                                " Most newspapers are businesses, and they pay their expenses with a mixture of subscription revenue, newsstand sales, and advertising revenue (other businesses or individuals pay to place advertisements in the pages, including display ads, classified ads, and their online equivalents). Some newspapers are government-run or at least government-funded; their reliance on advertising revenue and on profitability is less critical to their survival. The editorial independence of a newspaper is thus always subject to the interests of someone, whether owners, advertisers, or a government. Some newspapers with high editorial independence, high journalism quality, and large circulation are viewed as newspapers of record.\n" +
                                                "\n" +
                                                " Many newspapers, besides employing journalists on their own payrolls, also subscribe to news agencies (wire services) (such as the Associated Press, Reuters, or Agence France-Presse), which employ journalists to find, assemble, and report the news, then sell the content to the various newspapers. This is a way to avoid duplicating the expense of reporting from around the world. Circa 2005, there were approximately 6,580 daily newspaper titles in the world selling 395 million print copies a day (in the U.S., 1,450 titles selling 55 million copies). The late 2000s\u2013early 2010s global recession, combined with the rapid growth of free web-based alternatives, has helped cause a decline in advertising and circulation, as many papers had to retrench operations to stanch the losses. Worldwide annual revenue approached $100 billion in 2005-7, then plunged during the worldwide financial crisis of 2008-9. Revenue in 2016 fell to only $53 billion, hurting every major publisher as their efforts to gain online income fell far short of the goal.\n" +
                                                "\n" +
                                                " The decline in advertising revenues affected both the print and online media as well as all other mediums; print advertising was once lucrative but has greatly declined, and the prices of online advertising are often lower than those of their print precursors. Besides remodeling advertising, the internet (especially the web) has also challenged the business models of the print-only era by crowdsourcing both publishing in general (sharing information with others) and, more specifically, journalism (the work of finding, assembling, and reporting the news). In addition, the rise of news aggregators, which bundle linked articles from many online newspapers and other sources, influences the flow of web traffic. Increasing paywalling of online newspapers may be counteracting those effects. The oldest newspaper still published is the Gazzetta di Mantova, which was established in Mantua in 1664.");
                                    }else if ( i == 2){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "A magazine is a publication, usually a periodical publication, which is printed or electronically published (sometimes referred to as an online magazine). Magazines are generally published on a regular schedule and contain a variety of content. They are generally financed by advertising, by a purchase price, by prepaid subscriptions, or a combination of the three. At its root, the word \"magazine\" refers to a collection or storage location. In the case of written publication, it is a collection of written articles. This explains why magazine publications share the word root with gunpowder magazines, artillery magazines, firearms magazines, and, in French, retail stores such as department stores.");
                                    }else if ( i == 3){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "Journalism is the production and distribution of reports on the interaction of events, facts, ideas, and people that are the \"news of the day\" and that informs society to at least some degree. The word applies to the occupation (professional or not), the methods of gathering information, and the organizing literary styles. Journalistic media include: print, television, radio, Internet, and, in the past, newsreels.\n" +
                                                "\n" +
                                                " Concepts of the appropriate role for journalism varies between countries. In some nations, the news media is controlled by a government intervention, and is not a fully independent body. In others, the news media is independent from the government but the profit motive is in tension with constitutional protections of freedom of the press. Access to freely available information gathered by independent and competing journalistic enterprises with transparent editorial standards can enable citizens to effectively participate in the political process. In the United States, journalism is protected by the freedom of the press clause in the First Amendment.\n" +
                                                "\n" +
                                                " The role and status of journalism, along with that of the mass media, has undergone changes over the last two decades with the advent of digital technology and publication of news on the Internet. This has created a shift in the consumption of print media channels, as people increasingly consume news through e-readers, smartphones, and other electronic devices, challenging news organizations to fully monetize their digital wing, as well as improvise on the context in which they publish news in print. Notably, in the American media landscape, newsrooms have reduced their staff and coverage as traditional media channels, such as television, grapple with declining audiences. For instance, between 2007 and 2012, CNN edited its story packages into nearly half of their original time length.\n" +
                                                "\n" +
                                                " This compactness in coverage has been linked to broad audience attrition, as a large majority of respondents in recent studies show changing preferences in news consumption. The digital era has also ushered in a new kind of journalism in which ordinary citizens play a greater role in the process of news making, with the rise of citizen journalism being possible through the Internet. Using video camera equipped smartphones, active citizens are now enabled to record footage of news events and upload them onto channels like YouTube, which is often discovered and used by mainstream news media outlets. Meanwhile, easy access to news from a variety of online sources, like blogs and other social media, has resulted in readers being able to pick from a wider choice of official and unofficial sources, instead of only from traditional media organizations. Journalism is nonfiction.");
                                    }else if ( i == 4){
                                        JSonManager.setArticle(FocusTraining.this, category,""+ i , "A trade magazine, also called a trade journal or professional magazine (and colloquially or disparagingly a trade rag), is a magazine whose target audience is people who work in a particular trade or industry. The collective term for this area of publishing is the trade press.\n" +
                                                "\n" +
                                                " Trade publications keep industry members abreast of new developments. In this role, it functions similarly to how academic journals or scientific journals serve their audiences. Trade publications include targeted advertising, which earns a profit for the publication and sales for the advertisers while also providing sales engineering\u2013type advice to the readers, that may inform purchasing and investment decisions.\n" +
                                                "\n" +
                                                " Trade magazines typically contain advertising content centered on the industry in question with little, if any, general-audience advertising. They may also contain industry-specific job notices.\n" +
                                                "\n" +
                                                " For printed publications, some trade magazines operate on a subscription business model known as controlled circulation, in which the subscription is free but is restricted only to subscribers determined to be qualified leads.");
                                    }
                                }
                            }
                        }
                    }

                }
            });

        }

        // The start, timer and finish views are looked up here, after seeding, before the
        // listeners that use them are attached.
        btn_text_start_training_neuro_focus = (TextView)findViewById(R.id.btn_text_start_training_neuro_focus);
        tv_neuro_focus_time = (TextView)findViewById(R.id.tv_neuro_focus_time);

        btn_neuro_focus_finish = (TextView)findViewById(R.id.btn_neuro_focus_finish);

        btn_neuro_focus_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks when no session is running, so a stale click cannot stop twice.
                if (isTrainingFocus) {
                    // Clears the app-wide training and recording flags before stopping, so other
                    // code reading Utilities sees the session as over.
                    Utilities.isNeurofeedbackTraining = false;
                    Utilities.isRecording = false;
                    // Copies the timer text before it is reset to "00:00:00" below. The report
                    // shows this copied value.
                    curDuration = tv_neuro_focus_time.getText().toString();
                    isTrainingFocus = false;
                    btn_neuro_focus_finish.setVisibility(View.GONE);
                    tv_neuro_focus_time.setVisibility(View.GONE);
                    rl_neurofeedback_focus_training_back.setVisibility(View.VISIBLE);
                    btn_text_start_training_neuro_focus.setVisibility(View.VISIBLE);
                    tv_neuro_focus_time.setText("00:00:00");
                    // Stops all three loops, including the score labels, so btn_Metric and
                    // btn_Contact freeze at their last values while the report is made.
                    try {
                        handlerTiming.removeCallbacks(updateTime);
                        handlerFocusData.removeCallbacks(updateFocusData);
                        handlerScoreFocus.removeCallbacks(signalFocus);
                    } catch (Exception e) {
                    }
                    // Runs last, once the UI is idle and the loops are cancelled. It shows the
                    // progress dialog and starts the end-of-capture sequence.
                    stopRecording();
                }

            }
        });
        btn_text_start_training_neuro_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked before any state changes. With no headset, the user only sees the notice
                // and the screen stays idle.
                if (!HeadsetUtils.isHeadsetConnected) {
                    new InformationWithGotItButton(FocusTraining.this).showDialog("Please turn on and connect to your headset to start a recording.");
                    return;
                }

                if (!isTrainingFocus) {
                    // Sets the app-wide flags that the finish and disconnect paths clear again.
                    Utilities.isNeurofeedbackTraining = true;
                    Utilities.isRecording = true;
                    isTrainingFocus = true;
                    btn_neuro_focus_finish.setVisibility(View.VISIBLE);
                    tv_neuro_focus_time.setVisibility(View.VISIBLE);
                    btn_text_start_training_neuro_focus.setVisibility(View.GONE);
                    rl_neurofeedback_focus_training_back.setVisibility(View.GONE);
                    // Runs synchronously on the main thread. It records the start time and opens
                    // the capture marker before the clock and focus polling start.
                    startRecording();
                    // Resetting here means a second session on the same screen counts from zero.
                    countTime = 0;
                    // Both loops first fire about 10 ms after start and then repost themselves
                    // every second.
                    handlerTiming.postDelayed(updateTime, 10);
                    handlerFocusData.postDelayed(updateFocusData, 10);
                }
            }
        });
        // Only visible while idle. It leaves without calling stopRecording, so no marker is closed
        // and nothing is saved.
        rl_neurofeedback_focus_training_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handlerTiming.removeCallbacks(updateTime);
                    handlerFocusData.removeCallbacks(updateFocusData);
                    handlerScoreFocus.removeCallbacks(signalFocus);
                } catch (Exception e) {
                }
                finish();
                // Slide animation for going back, the reverse of the one used when the report
                // opens.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        //show a random article
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Random generator = new Random();
                // index falls in 0..4 and categoryIndex in 0..2, the same ranges seeded above. For
                // example, categoryIndex 1 and index 3 show Culture key "3".
                int index = generator.nextInt(5);
                int categoryIndex = generator.nextInt(3);

                // Every value nextInt(3) can return has a case, so category is always set before
                // it is read.
                switch (categoryIndex){
                    case 0:
                        category = "Technology";
                        break;
                    case 1:
                        category = "Culture";
                        break;
                    case 2:
                        category = "News";
                        break;

                }

                // Reads from the store that the seeding Runnable has already filled for every
                // category and key this code can pick.
                tv_neuro_focus_content.setText(JSonManager.getArticle(FocusTraining.this, category, "" + index));
            }
        });

        // Listens for the "DisconnectNeurofeedbackTraining" action. onDestroy unregisters it.
        registerReceiver(broadcastDisconnectHeadset, new IntentFilter("DisconnectNeurofeedbackTraining"));
    }

    /**
     * One tick of the session clock: adds one, shows the formatted count and posts the next tick
     * 1000 ms later. The delay is counted from the end of this call, so each tick is a little over
     * a second apart.
     */
    private void update() {

        countTime += 1;
        tv_neuro_focus_time.setText(Utilities.convertTimeRecording(countTime));
        handlerTiming.postDelayed(updateTime, 1000);
    }

    /**
     * Reads the focus score for the current engine state through the SDK binding, stores it for
     * the score labels and uses it as the scroll view's alpha.
     */
    private void updateFocus() {
        currentFocusData = edkJava.IS_PerformanceMetricGetFocusScore(ConnectionManager.hEstate);

        // Floor of 0.1, so the article never fades out fully. For example, a score of 0.03 becomes
        // 0.1, and 0.7 stays 0.7 and becomes the alpha.
        if (currentFocusData <= 0.1f)
            currentFocusData = 0.1f;

        applyAlphaText(scroll, currentFocusData );

        Log.d(tag, "##############################");
        Log.d(tag, "curScores: " + currentFocusData);

        // Posted only after the read and animation, so polls are spaced by one second plus the
        // time this call takes.
        handlerFocusData.postDelayed(updateFocusData,1000);
    }

    /**
     * Turns the last focus score into a whole number by multiplying by 100 and truncating. For
     * example, 0.456 gives 45, and the 0.1 floor gives 10. Before the first poll the label shows
     * 0.
     */
    private void updateScoreFocus(){
        int score = (int)(currentFocusData * 100);
        btn_Metric.setText(score+"");
        // Contact quality comes from the static Home_Fragment.percent, not from this activity.
        btn_Contact.setText(Home_Fragment.percent+"");

        handlerScoreFocus.postDelayed(signalFocus, 1000);
    }

    /**
     * Returns a uniform float in [minX, maxX). For example, with minX 2, maxX 6 and nextFloat()
     * 0.25, the result is 0.25 × 4 + 2 = 3.0.
     */
    private float getRan(float minX, float maxX)
    {
        Random rand=new Random();
        float finalX=rand.nextFloat()*(maxX-minX)+minX;
        return finalX;
    }

    protected void applyBlurMaskFilter(MontserratLightTextView tv, BlurMaskFilter.Blur style, float value) {
        // The radius is textSize / (value / 2), which is 2 × textSize / value, so a smaller value
        // blurs more. For example, text size 40 and value 4 give radius 20. A value of 0 gives an
        // infinite float rather than an exception.
        float radius = tv.getTextSize() / (value / 2);
        BlurMaskFilter filter = new BlurMaskFilter(radius, style);

        // Blur mask filters are not drawn by hardware-accelerated rendering on many API levels, so
        // the view is moved to a software layer before the filter is set.
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(filter);
    }

    /**
     * Animates the given view's alpha to alphaValue over 800 ms. That is shorter than the
     * one-second poll, so each fade normally ends before the next starts. Called from the main
     * thread, the posted Runnable runs at once.
     */
    private void applyAlphaText(final ScrollView scrollView, final float alphaValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollView.animate().alpha(alphaValue).setDuration(800);
            }
        });
    }

    /**
     * Opens the capture window. It first closes any open empty-named marker and keeps its index,
     * then opens a "neurofeedback-focus" marker whose index marks where this session's data
     * starts.
     */
    private void startRecording() {
        dateCollected = Utilities.getUTCTime();
        //record start index
        final SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
        ElsClient.markerActionDataEnd(UserDetails.userID, "", indexEnd);
        indexMarkerEnd =  edkJava.int_p_value(indexEnd);
        edkJava.delete_int_p(indexEnd);
        Log.e(tag, "indexMarkerEnd: " + indexMarkerEnd);

        final SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
        // The index returned here becomes indexCaptureStart. The report, database row and affectiv
        // download all use it as the start of the session.
        ElsClient.markerActionDataStart(UserDetails.userID, "neurofeedback-focus", indexNewRecordStart);
        indexCaptureStart = edkJava.int_p_value(indexNewRecordStart);
        edkJava.delete_int_p(indexNewRecordStart);
        Log.e(tag, "indexCaptureStart: " + indexCaptureStart);
    }

    /**
     * Ends the capture. Posting SHOW_DIALOG_PROCESS puts the dialog on the main queue. A worker
     * thread then closes the focus marker, reopens an empty one and queues the offline-save and
     * report messages.
     */
    private void stopRecording() {
        handlerRecording.sendMessage(handlerRecording.obtainMessage(SHOW_DIALOG_PROCESS));
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Cleared again here because this method is also reached from the disconnect
                // receiver.
                Utilities.isRecording = false;

                final SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
                // Closing the named marker gives indexCaptureEnd, the end of the window passed to
                // genReportOffline and stored with the session.
                ElsClient.markerActionDataEnd(UserDetails.userID, "neurofeedback-focus", indexEnd);
                indexCaptureEnd = edkJava.int_p_value(indexEnd);
                edkJava.delete_int_p(indexEnd);
                Log.e(tag, "indexCaptureEnd: " + indexCaptureEnd);


                final SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
                // A fresh empty-named marker is opened once capture ends. This mirrors
                // startRecording, which closes such a marker.
                ElsClient.markerActionDataStart(UserDetails.userID, "", indexNewRecordStart);
                indexMarkerStart = edkJava.int_p_value(indexNewRecordStart);
                edkJava.delete_int_p(indexNewRecordStart);
                Log.e(tag, "indexNewRecordStart: " + indexMarkerStart);

                Log.e(tag, "Recording >>> End capture");
                // The main-looper handler processes these two in send order. Each case starts its
                // own worker thread, so the offline save and report generation then run side by
                // side, not one after the other.
                handlerRecording.sendMessage(handlerRecording.obtainMessage(CREATE_OFFLINE));
                handlerRecording.sendMessage(handlerRecording.obtainMessage(GEN_REPORT_OFFLINE));
            }
        }.start();


    }

    /**
     * Decides whether any focus data was captured. The test uses the static AffData.listRawFocus,
     * which GetAffData.run fills. An empty list returns false, and the session is then dropped.
     */
    private boolean checkIfDetectionisOk(GetAffData getAffData) {
        AffData affData = getAffData.affData;

        if (AffData.listRawFocus.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Makes sure the affectiv file for this session and index range exists before the comparison
     * is fetched. If it is missing, it is downloaded on a worker thread. Either way the flow
     * reaches getCompare, or HIDE_DIALOG_PROCESS if the download fails, and both then open the
     * report.
     */
    private void downloadAffectivFile(final String sessionID, final String action, final String startTime, final String endTime, final int startIndex, final int endIndex, final String destPath, int version){
        boolean isExisted = false;
        isExisted = checkIfAffectivExisted(sessionID, version, startIndex, endIndex);
        if (!isExisted)
        {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    int isOk = ElsClient.downloadAffectivFile(UserDetails.userID, sessionID, action, startTime, endTime, startIndex, endIndex, destPath);
                    Log.e(tag, "Downfile : " + isOk);

                    if (isOk == ElsClient.EC_OK){
                        // The comparison group is users within five years of this user's age. For
                        // example, age 30 gives the range 25 to 35.
                        getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
                    } else {
                        // A failed download skips the comparison, but the report still opens, with
                        // no JSON set on sessionData.
                        handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PROCESS));
                    }

                }
            }.start();
        } else {

            getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);

        }
    }

    /**
     * Searches destPath for an earlier affectiv file. It creates the folder first so listFiles has
     * a directory to read. listFiles returns null on failure, and then the result is false.
     */
    private boolean checkIfAffectivExisted(String sessionID, int version, int startIndex, int endIndex) {
        boolean isExisted = false;
        File pendingUpload = new File(destPath);
        if (!pendingUpload.exists()) {
            pendingUpload.mkdirs();
        }
        File[] files = pendingUpload.listFiles();

        // Version 2 matches any file whose path contains both the session ID and "affectiv",
        // whatever its index range.
        if (version == 2 && files != null)
        {
            for (File f : files) {
                if (f.getAbsolutePath().toString().contains(sessionID) && f.getAbsolutePath().toString().contains("affectiv")) {
                    isExisted = true;
                    break;
                }

            }
        }

        // Version 3 also needs the "_start_end" text. For example, startIndex 120 and endIndex 480
        // require "_120_480" in the path. Any other version returns false.
        if (version == 3 && files != null) {
            for (File f : files) {
                if (f.getAbsolutePath().toString().contains(sessionID) && f.getAbsolutePath().toString().contains("affectiv") && f.getAbsolutePath().toString().contains("_" + startIndex +"_" +endIndex)) {
                    isExisted = true;
                    break;
                }
            }
        }

        return isExisted;
    }

    /**
     * Each loop posts this same Runnable instance, so removeCallbacks(updateTime) finds and
     * cancels the pending tick.
     */
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    /**
     * The same single-instance rule applies: removeCallbacks with this object stops the
     * focus-polling chain.
     */
    private Runnable updateFocusData = new Runnable() {
        @Override
        public void run() {
            updateFocus();
        }
    };
    /**
     * Drives the score-label loop, which onCreate starts and the stop, back and destroy paths
     * cancel.
     */
    private  Runnable signalFocus = new Runnable() {
        @Override
        public void run() {
            updateScoreFocus();
        }
    } ;

    /**
     * Created during field initialization on the main thread, so every case runs on the UI thread.
     * Work that blocks is moved into new threads inside each case.
     */
    private Handler handlerRecording = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG_PROCESS:
                    // Shown as soon as a stop starts, and hidden only when the report opens or the
                    // no-data dialog appears.
                    if (processDialog != null)
                        processDialog.showDialogLoading("Stopping");
                    break;
                // Final step for every path that produces a report, online or offline. It hides
                // the progress dialog, opens NeurofeedbackReport with the filled sessionData and
                // the record type, and closes this screen.
                case HIDE_DIALOG_PROCESS:
                    if (processDialog != null)
                        processDialog.hideDialog();

                    Intent in = new Intent(FocusTraining.this, NeurofeedbackReport.class);
                    in.putExtra("DataObject", sessionData);
                    in.putExtra("RecordType", "neurofeedback-focus");
                    // The "AfterGenReport" extra carries the same string as key and value, so the
                    // report screen can tell it was opened straight after a recording.
                    in.putExtra("AfterGenReport", "AfterGenReport");
                    startActivity(in);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();
                    break;
                case CREATE_OFFLINE:
                    // Resets the retry state before the worker starts, so each stop begins with
                    // zero attempts.
                    fileOffline = null;
                    countRetry = 0;
                    isCreateOfflineSuccess = false;
                    new Thread(){
                        @Override
                        public void run() {
                            // Makes at most four attempts to create a temporary offline file and
                            // register it with ElsClient. A null file or a non-OK save counts as a
                            // failed attempt. For example, failures on attempts 0 and 1 and
                            // success on 2 end the loop with countRetry at 3. There is no wait
                            // between attempts.
                            while (!isCreateOfflineSuccess) {
                                if (countRetry == 4) {
                                    isCreateOfflineSuccess = true;
                                    break;
                                }

                                fileOffline = UserDetails.createTempOfflineFile(UserDetails.userID, ConnectionManager.sessionID);
                                if (fileOffline != null) {
                                    Log.e(tag, "file temp Offline: " + fileOffline.getAbsolutePath().toString());
                                    // The file is registered with the flag false. Success also
                                    // sets ConnectionManager.isSessionHasRecord so other screens
                                    // know this session has a recording.
                                    if (ElsClient.saveOfflineInfo(UserDetails.userID, fileOffline.getAbsolutePath().toString(), false) == ElsClient.EC_OK) {
                                        Log.e(tag, "save temp file ok");
                                        isCreateOfflineSuccess = true;
                                        ConnectionManager.isSessionHasRecord = true;
                                    } else {
                                        Log.e(tag, "save temp file error");
                                    }
                                }

                                countRetry += 1;
                            }
                        }
                    }.start();

                    break;
                case GEN_REPORT_OFFLINE:
                    // A new SessionData is made here, on the main thread, before the worker fills
                    // it. Each stop therefore reports into a fresh object.
                    isGenReport = false;
                    sessionData = new SessionData();

                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // Asks ElsClient for the session's metric scores over the captured
                            // index window. As the logs show, the result is ordered engagement,
                            // focus, interest, relaxation, stress, excitement, in slots 0 to 5.
                            int[] temp = ElsClient.genReportOffline(UserDetails.userID, ConnectionManager.sessionID, "neurofeedback-focus", indexCaptureStart, indexCaptureEnd);
                            Log.e(tag, "report offline >>> engagement: " + temp[0]);
                            Log.e(tag, "report offline >>> focus     : " + temp[1]);
                            Log.e(tag, "report offline >>> interest  : " + temp[2]);
                            Log.e(tag, "report offline >>> relaxation: " + temp[3]);
                            Log.e(tag, "report offline >>> stress    : " + temp[4]);
                            Log.e(tag, "report offline >>> excitement: " + temp[5]);

                            sessionData.setSessionID(ConnectionManager.sessionID);
                            sessionData.setCurrentDateTime(Utilities.convertUTCToDateInHome(dateCollected));
                            sessionData.setCurrentDuration(curDuration);

                            // Each setter takes the slot matching the logged order, so for example
                            // interest is temp[2] and relaxation is temp[3]. Changing the order on
                            // one side needs the same change on the other.
                            sessionData.setCurrentInterestScore(temp[2]);
                            sessionData.setCurrentExcitementScore(temp[5]);
                            sessionData.setCurrentEngagementScore(temp[0]);
                            sessionData.setCurrentFocusScore(temp[1]);
                            sessionData.setCurrentStressScore(temp[4]);
                            sessionData.setCurrentRelaxationScore(temp[3]);
                            sessionData.setAction("neurofeedback-focus");
                            sessionData.setStartIndex(indexCaptureStart);
                            sessionData.setEndIndex(indexCaptureEnd);
                            // Marker version "3.0" is also passed to GetAffData and stored with
                            // the session. It matches the version 3 file-name check used at
                            // download time.
                            sessionData.setMarkerVersion("3.0");

                            // Back on the UI thread, the affectiv data is loaded for the session
                            // window. Whether any focus samples came back decides if the session
                            // is kept.
                            FocusTraining.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GetAffData getAffData = new GetAffData(FocusTraining.this, ConnectionManager.sessionID, sessionData.getAction(),
                                            sessionData.getStartIndex(), sessionData.getEndIndex(), sessionData.getMarkerVersion());
                                    getAffData.run(FocusTraining.this);

                                    // With focus data, the session is saved to the per-user
                                    // database, broadcast to the history list and followed by
                                    // DOWNLOAD_FILE. Without it, nothing is saved.
                                    if (checkIfDetectionisOk(getAffData)) {
                                        DatabaseOffline databaseOffline = new DatabaseOffline(FocusTraining.this);

                                        // Each user has a database named "DataBase" followed by
                                        // the user ID. It is opened, written once and closed
                                        // within this block.
                                        databaseOffline.openDatabase("DataBase" + UserDetails.userID);
                                        String tag1 = "neurofeedback-focus";
                                        String tag2 = "";
                                        // countTime is stored as the duration, not the curDuration
                                        // text. Action "neurofeedback-focus", the capture indices
                                        // and version "3.0" go in with the six scores.
                                        databaseOffline.innsertSession("DataBase" + UserDetails.userID,
                                                sessionData.getSessionID(),
                                                tag1,
                                                tag2,
                                                dateCollected,
                                                countTime,
                                                sessionData.getCurrentInterestScore(),
                                                sessionData.getCurrentExcitementScore(),
                                                sessionData.getCurrentEngagementScore(),
                                                sessionData.getCurrentFocusScore(),
                                                sessionData.getCurrentStressScore(),
                                                sessionData.getCurrentRelaxationScore(),
                                                "neurofeedback-focus",
                                                indexCaptureStart,
                                                indexCaptureEnd,
                                                "3.0");
                                        databaseOffline.closeDatabase();

                                        // Sends the same values as the database row, so the
                                        // history list can show the new session without rereading
                                        // storage.
                                        broadcastAddNewRecordIntoHistoryList("neurofeedback-focus", sessionData.getSessionID(), tag1, tag2, dateCollected,
                                                countTime, sessionData.getCurrentInterestScore(),
                                                sessionData.getCurrentExcitementScore(),
                                                sessionData.getCurrentEngagementScore(),
                                                sessionData.getCurrentFocusScore(),
                                                sessionData.getCurrentStressScore(),
                                                sessionData.getCurrentRelaxationScore(),
                                                "neurofeedback-focus",
                                                indexCaptureStart,
                                                indexCaptureEnd,
                                                "3.0");

                                        isGenReport = true;
                                        // Goes on to fetch the comparison data, only after the row
                                        // and broadcast are done.
                                        handlerRecording.sendMessage(handlerRecording.obtainMessage(DOWNLOAD_FILE));
                                    } else {
                                        // No focus data: the progress dialog closes at once. 500
                                        // ms later the loops are cancelled and a non-cancelable
                                        // dialog explains the failure. Its button closes the
                                        // screen without opening a report.
                                        if (processDialog != null)
                                            processDialog.hideDialog();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    handlerTiming.removeCallbacks(updateTime);
                                                    handlerFocusData.removeCallbacks(updateFocusData);
                                                    handlerScoreFocus.removeCallbacks(signalFocus);
                                                } catch (Exception e) {
                                                }
                                                new FeedbackNoRecordingDataDialog(FocusTraining.this).showDialog("No metrics were captured due to low contact quality. This recording will not be saved in your history. Please try again.");
                                            }
                                        }, 500);
                                    }
                                }
                            });

                        }
                    }.start();
                    break;

                case DOWNLOAD_FILE:
                    // Online, the version 3 affectiv file for the capture window is fetched and
                    // compared, with empty start and end times. Offline, the comparison is set to
                    // "" and the report opens at once.
                    if (Utilities.isOnlineMode) {
                        downloadAffectivFile(ConnectionManager.sessionID, "neurofeedback-focus", "", "", indexCaptureStart, indexCaptureEnd, destPath, 3);
                    } else {
                        sessionData.setjSon("");
                        handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PROCESS));
                    }
                    break;
            }
        }
    };

    /**
     * Handles the disconnect action registered in onCreate. It shows a toast, then after 1500 ms
     * ends the session the same way the finish button does, but only if one is still running.
     */
    private BroadcastReceiver broadcastDisconnectHeadset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(FocusTraining.this, "Headset is disconnected!", Toast.LENGTH_SHORT).show();


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked after the delay, so a session finished by hand in the meantime is
                    // not stopped twice.
                    if (isTrainingFocus) {
                        Utilities.isNeurofeedbackTraining = false;
                        Utilities.isRecording = false;
                        // The duration is read before the timer text is reset, as on the finish
                        // path.
                        curDuration = tv_neuro_focus_time.getText().toString();
                        isTrainingFocus = false;
                        btn_neuro_focus_finish.setVisibility(View.GONE);
                        tv_neuro_focus_time.setVisibility(View.GONE);
                        rl_neurofeedback_focus_training_back.setVisibility(View.VISIBLE);
                        btn_text_start_training_neuro_focus.setVisibility(View.VISIBLE);
                        tv_neuro_focus_time.setText("00:00:00");
                        try {
                            handlerTiming.removeCallbacks(updateTime);
                            handlerFocusData.removeCallbacks(updateFocusData);
                            handlerScoreFocus.removeCallbacks(signalFocus);
                        } catch (Exception e) {
                        }
                        // Starts the same stop, save and report sequence as a manual finish.
                        stopRecording();
                    }

                }
            }, 1500);

        }
    };

    /**
     * Broadcasts a newly saved session so the history list can add it.
     * @param duration
     *          Number of seconds of record.
     */
    public void broadcastAddNewRecordIntoHistoryList(String type, String sessionID, String tag1, String tag2, String collectionDate,
                                                     int duration, int interestscore, int excitementscore,
                                                     int engagementscore, int focusscore, int stressscore, int relaxationscore, String action, int startIndex, int endIndex, String markerVersion) {
        // Broadcast with action "addnewsession". Receivers must read the exact extra keys set
        // below, including "sesionID" as spelled here.
        Intent intent = new Intent();

        intent.putExtra("type", type);
        intent.setAction("addnewsession");
        intent.putExtra("sesionID", sessionID);
        intent.putExtra("tag1", tag1);
        intent.putExtra("tag2", tag2);
        intent.putExtra("collectionDate", collectionDate);
        intent.putExtra("duration", duration);
        intent.putExtra("interestscore", interestscore);
        intent.putExtra("excitementscore", excitementscore);
        intent.putExtra("engagementscore", engagementscore);
        intent.putExtra("focusscore", focusscore);
        intent.putExtra("stressscore", stressscore);
        intent.putExtra("relaxationscore", relaxationscore);
        intent.putExtra("action", action);
        intent.putExtra("startIndex", startIndex);
        intent.putExtra("endIndex", endIndex);
        intent.putExtra("markerVersion", markerVersion);
        // Sent with sendBroadcast, so every registered receiver for "addnewsession" gets it, not
        // only one screen.
        sendBroadcast(intent);
    }

    /**
     * Fetches the comparison of this session against users in the given age range on a worker
     * thread. It stores the returned string as the session JSON and then opens the report through
     * HIDE_DIALOG_PROCESS.
     */
    private void getCompare(final String sessionID, final int minAge, final int maxAge, final String action, final int startIndex, final int endIndex) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                String temp = ElsClient.getCompareSession(UserDetails.userID, sessionID, minAge, maxAge, action, startIndex, endIndex);
                sessionData.setjSon(temp);
                handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PROCESS));
            }
        }.start();
    }

    /**
     * An empty override turns the back key off. The screen can only be left through the back area,
     * the report hand-off or the no-data dialog's button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Cancels all three polling loops so none of their Runnables run on a destroyed activity.
        super.onDestroy();
        handlerTiming.removeCallbacks(updateTime);
        handlerFocusData.removeCallbacks(updateFocusData);
        handlerScoreFocus.removeCallbacks(signalFocus);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so that case is caught and ignored.
        try {
            unregisterReceiver(broadcastDisconnectHeadset);
        } catch (IllegalArgumentException e) {
        }
    }
    /**
     * Inner, non-static class, so its button can call this activity's finish() and transition. It
     * is used when a stop produced no focus data.
     */
    public class FeedbackNoRecordingDataDialog {
        Context mContext;
        Dialog dialog;

        public FeedbackNoRecordingDataDialog(Context context) {
            mContext = context;
            // Full-screen translucent theme with no title. Being non-cancelable means back or
            // outside taps cannot close it, only its button.
            dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.information_dialog);
            dialog.setCancelable(false);
        }

        /**
         * Fills in the message, labels the button "Got it!" and shows the dialog. The click closes
         * the dialog and the activity together. Any exception while setting up or showing it is
         * swallowed, so nothing is shown.
         */
        public void showDialog(String text) {

            if (dialog != null) {
                try {
                    MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                    tv_detail.setText(text);

                    Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);
                    btn_infodialog_Ok.setText("Got it!");
                    btn_infodialog_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }
                    });

                    dialog.show();
                } catch (Exception e) {
                }
            }

        }

        /**
         * Dismisses only when the dialog exists and is showing. Exceptions from dismiss are
         * swallowed.
         */
        public void hideDialog() {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

}
