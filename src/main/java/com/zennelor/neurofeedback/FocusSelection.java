/*
 * Shows a three-page carousel of categories (Technology, Culture, News) and launches FocusTraining
 * with the index of the chosen page. onCreate wires up the select and back controls. Each onResume
 * first writes default text into any empty article slot through JSonManager. It then builds a
 * fresh SectionsPagerAdapter, returns the pager to selectionPage and installs the scaling and
 * page-change callbacks. selectionPage is the shared state: onPageSelected writes it, and both the
 * select button and the next resume read it.
 */
package com.zennelor.neurofeedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennelor.insightapp.R;
import com.zennelor.widget.Fonts.MontserratLightTextView;

/**
 * Only the on-screen back control and the select button leave this screen, because onBackPressed
 * is overridden to do nothing. Category data is seeded on every resume, not once at creation, so
 * the empty-slot check runs each time the screen comes back to the foreground.
 */
public class FocusSelection extends FragmentActivity {

    /**
     * Initially TechnologyFragment, matching page 0. After that, the adapter overwrites it each time it
     * creates a page.
     */
    Fragment currentFragment;
    /**
     * The carousel. Its adapter, page margin, offscreen limit, transformer and listener are all
     * set in onResume, not in onCreate, so each resume replaces them.
     */
    ViewPager neuroFocusViewPager;
    /**
     * Title above the carousel. Its text is changed only by onPageSelected, which writes the
     * category name of the page the user settles on.
     */
    MontserratLightTextView tv_neuro_carousel_title;
    /**
     * Replaced by a new instance on every onResume; the previous adapter is dropped when the new
     * one is set on the pager.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Horizontal scale given to every page by the transformer, and also an input to the negative
     * page margin. At 0.85 each page keeps 85% of its width, leaving 7.5% blank on either side,
     * because the scale is applied about the view's centre.
     */
    float ratioScale = 0.85f;

    /**
     * Index of the chosen category: 0 Technology, 1 Culture, 2 News, the same order as the pager
     * pages and the seeding loop. It starts at 0 for each new instance and lives only in this
     * field, so it outlasts a pause and resume of the same instance but is not written to the
     * saved-instance Bundle.
     */
    int selectionPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neuro_focus);
        // Keeps the display awake while this window is visible, so the screen does not dim while
        // the user is choosing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        currentFragment = new TechnologyFragment();
        tv_neuro_carousel_title = (MontserratLightTextView) findViewById(R.id.tv_neuro_carousel_title);
        neuroFocusViewPager = (ViewPager) findViewById(R.id.neuroFocusViewPager);

        // A text view acts as the select button; its listener sends the current selection on to
        // the training screen.
        MontserratLightTextView btn_text_select_focus_neuro = (MontserratLightTextView) findViewById(R.id.btn_text_select_focus_neuro);
        btn_text_select_focus_neuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen gets the page index, not a category name. For example, swiping
                // to the second page sets selectionPage to 1, and a tap here then sends 1.
                Intent i = new Intent(FocusSelection.this, FocusTraining.class);
                // The int goes under the key "FocusSelection". Any code that reads it must use the
                // same key and the same 0 to 2 mapping set in onPageSelected.
                i.putExtra("FocusSelection", selectionPage);
                startActivity(i);
                // Called right after startActivity so the right_in and left_out pair animates this
                // forward move instead of the default transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // Finishing removes this instance from the task, so leaving FocusTraining does not
                // return to it. A later visit creates a new instance, and selectionPage starts
                // again at 0.
                finish();
            }
        });

        // Tapping this container closes the screen. Since the hardware back key is swallowed, this
        // and the select button are the only ways out.
        RelativeLayout rl_neurofeedback_focus_selecttion_back = (RelativeLayout) findViewById(R.id.rl_neurofeedback_focus_selecttion_back);
        rl_neurofeedback_focus_selecttion_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Setting the transition right after finish applies the left_in and right_out pair
                // to the closing animation. It mirrors the forward pair used by the select button.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    // Back key is intentionally ignored; the on-screen back button closes the screen.
    @Override
    public void onBackPressed() {
        // Returning without calling super.onBackPressed is what stops the default behaviour of
        // finishing the activity.
        return;
    }

    @Override
    protected void onResume() {
        // The superclass call must come first. The carousel and the seeded articles are then
        // rebuilt on every return to the foreground, including the first one after onCreate.
        super.onResume();

        // onResume already runs on the main thread, and Activity.runOnUiThread runs the Runnable
        // at once when called from that thread. So all the seeding and pager setup below finish
        // before onResume returns, and the adapter is created only after every empty slot has been
        // filled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Seed default articles for each category when none are stored yet
                for (int j = 0; j < 3; j++) {
                    // Each pass of j picks one category (0 Technology, 1 Culture, 2 News), the
                    // same order as the pager pages and onPageSelected. The initial value is
                    // always replaced by one of the three branches before any JSonManager call.
                    String category = "";

                    // Technology block. The three category blocks share the same shape and differ
                    // only in the category string and the default texts.
                    if (j == 0) {
                        category = "Technology";

                        // Each category has five slots, keyed by the index as a string from "0" to
                        // "4". The expression i + "" turns 3 into "3", so the keys are strings,
                        // not ints.
                        for (int i = 0; i < 5; i++) {

                            // A slot is written only when its stored article equals the empty
                            // string. An article already present under this category and key is
                            // kept on every later resume, so the defaults never overwrite existing
                            // text.
                            if(JSonManager.getArticle(FocusSelection.this, category, i + "").equals("")){
                                // The branches are exclusive on i, so each empty slot gets exactly
                                // one setArticle call with the default text for its own key.
                                if (i == 0) {
                                    String text = "HTML5 is a markup language used for structuring and presenting content on the World Wide Web. It is the fifth and current version of the HTML standard.\n" +
                                            "\n" +
                                            " It was published in October 2014 by the World Wide Web Consortium (W3C) to improve the language with support for the latest multimedia, while keeping it both easily readable by humans and consistently understood by computers and devices such as web browsers, parsers, etc. HTML5 is intended to subsume not only HTML 4, but also XHTML 1 and DOM Level 2 HTML.\n" +
                                            "\n" +
                                            " HTML5 includes detailed processing models to encourage more interoperable implementations; it extends, improves and rationalizes the markup available for documents, and introduces markup and application programming interfaces (APIs) for complex web applications. For the same reasons, HTML5 is also a candidate for cross-platform mobile applications, because it includes features designed with low-powered devices in mind.\n" +
                                            "\n" +
                                            " Many new syntactic features are included. To natively include and handle multimedia and graphical content, the new <video>, <audio> and <canvas> elements were added, and support for scalable vector graphics (SVG) content and MathML for mathematical formulas. To enrich the semantic content of documents, new page structure elements such as <main>, <section>, <article>, <header>, <footer>, <aside>, <nav> and <figure>, are added. New attributes are introduced, some elements and attributes have been removed, and others such as <a>, <cite> and <menu> have been changed, redefined or standardized.\n" +
                                            "\n" +
                                            " The APIs and Document Object Model (DOM) are now fundamental parts of the HTML5 specification and HTML5 also better defines the processing for any invalid documents.";
                                    // Stores the web markup-language article under Technology key
                                    // "0". The paragraphs are separated by a blank line, and each
                                    // one after the first starts with a space.
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 1) {
                                    String text = "Virtual reality (VR) typically refers to computer technologies that use software to generate the realistic images, sounds and other sensations that replicate a real environment (or create an imaginary setting), and simulate a user's physical presence in this environment. VR has been defined as \"...a realistic and immersive simulation of a three-dimensional environment, created using interactive software and hardware, and experienced or controlled by movement of the body\" or as an \"immersive, interactive experience generated by a computer\".\n" +
                                            "\n" +
                                            " A person using virtual reality equipment is typically able to \"look around\" the artificial world, move about in it and interact with features or items that are depicted on a screen or in goggles. Most 2016-era virtual realities are displayed either on a computer monitor, a projector screen, or with a virtual reality headset (also called head-mounted display or HMD). HMDs typically take the form of head-mounted goggles with a screen in front of the eyes. Programs may include audio and sounds through speakers or headphones.\n" +
                                            "\n" +
                                            " Advanced haptic systems in the 2010s may include tactile information, generally known as force feedback in medical, video gaming and military training applications. Some VR systems used in video games can transmit vibrations and other sensations to the user via the game controller. Virtual reality also refers to remote communication environments which provide a virtual presence of users with through telepresence and telexistence or the use of a virtual artifact (VA). The immersive environment can be similar to the real world in order to create a lifelike experience or it can differ significantly from reality where gamers can use fictional powers.";
                                    // Stores the virtual reality article under Technology key "1".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 2) {
                                    String text = "Electroencephalography (EEG) is an electrophysiological monitoring method to record electrical activity of the brain. It is typically noninvasive, with the electrodes placed along the scalp, although invasive electrodes are sometimes used in specific applications. EEG measures voltage fluctuations resulting from ionic current within the neurons of the brain. In clinical contexts, EEG refers to the recording of the brain's spontaneous electrical activity over a period of time, as recorded from multiple electrodes placed on the scalp. Diagnostic applications generally focus on the spectral content of EEG, that is, the type of neural oscillations (popularly called \"brain waves\") that can be observed in EEG signals.\n" +
                                            "\n" +
                                            " EEG is most often used to diagnose epilepsy, which causes abnormalities in EEG readings. It is also used to diagnose sleep disorders, coma, encephalopathies, and brain death. EEG used to be a first-line method of diagnosis for tumors, stroke and other focal brain disorders, but this use has decreased with the advent of high-resolution anatomical imaging techniques such as magnetic resonance imaging (MRI) and computed tomography (CT). Despite limited spatial resolution, EEG continues to be a valuable tool for research and diagnosis, especially when millisecond-range temporal resolution (not possible with CT or MRI) is required.\n" +
                                            "\n" +
                                            " Derivatives of the EEG technique include evoked potentials (EP), which involves averaging the EEG activity time-locked to the presentation of a stimulus of some sort (visual, somatosensory, or auditory). Event-related potentials (ERPs) refer to averaged EEG responses that are time-locked to more complex processing of stimuli; this technique is used in cognitive science, cognitive psychology, and psychophysiological research.";
                                    // Stores the electroencephalography article under Technology
                                    // key "2", the one brain-signal topic in this category.
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 3) {
                                    String text = "WordPress is a free and open-source content management system (CMS) based on PHP and MySQL. WordPress is installed on a web server that is either part of an Internet hosting service or a network host in its own right. The first case may be a service like WordPress.com, for example, and the second case could be a computer running the software package WordPress.org. A local computer may be used for single-user testing and learning purposes. Features include a plugin architecture and a template system. WordPress was used by more than 27.5% of the top 10 million websites as of February 2017. WordPress is reportedly the most popular website management or blogging system in use on the Web, supporting more than 60 million websites.\n" +
                                            "\n" +
                                            " WordPress was released on May 27, 2003, by its founders, Matt Mullenweg and Mike Little, as a fork of b2/cafelog. WordPress is released under the GPLv2 (or later) license from the Free Software Foundation.";
                                    // Stores the content management system article under
                                    // Technology key "3".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 4) {
                                    String text = "The PlayStation Eye (trademarked PLAYSTATION Eye) is a digital camera device, similar to a webcam, for the PlayStation 3. The technology uses computer vision and gesture recognition to process images taken by the camera. This allows players to interact with games using motion and color detection as well as sound through its built-in microphone array. It is the successor to the EyeToy for the PlayStation 2, which was released in 2003.\n" +
                                            "\n" +
                                            " The peripheral was launched in a bundle with The Eye of Judgment in the United States on October 23, 2007, in Japan and Australia on October 25, 2007 and in Europe on October 26, 2007.\n" +
                                            "\n" +
                                            " The PlayStation Eye was also released as a stand-alone product in United States, Europe, and Australia. EyeToy designer Richard Marks stated that the EyeToy was used as a model for the rough cost design. In 2013, Sony announced the PlayStation Eye would be replaced with the PlayStation Camera for the PlayStation 4 console to compete with Microsoft Corporation's Kinect and Nintendo's Wii Remote Plus.";
                                    // Stores the game-console camera article under Technology key
                                    // "4", the last slot of this category.
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                }
                            }

                        }
                    } else if (j == 1) {
                        // Culture block. It runs the same five-slot loop as Technology but with
                        // the category string "Culture".
                        category = "Culture";

                        for (int i = 0; i < 5; i++) {

                            // The check is scoped by category as well as by key, so slots are
                            // tracked separately: a filled Technology "0" does not count as a
                            // filled Culture "0".
                            if(JSonManager.getArticle(FocusSelection.this, category, i + "").equals("")){
                                if (i == 0) {
                                    String text = "Latin American culture is the formal or informal expression of the people of Latin America, and includes both high culture (literature, high art) and popular culture (music, folk art and dance) as well as religion and other customary practices. Latin America also has many races.\n" +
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
                                            " Chinese, Indian, Filipino and Japanese immigration and indentured laborers who arrived from the coolie trade influenced the culture of Brazil, Cuba, Dominican Republic, Panama and Peru in areas such as food, art, and cultural trade.";
                                    // Stores the Latin American culture article under Culture key
                                    // "0".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 1) {
                                    String text = "African-American culture, also known as Black-American culture, in the United States refers to the cultural contributions of African Americans to the culture of the United States, either as part of or distinct from American culture. The distinct identity of African-American culture is rooted in the historical experience of the African-American people, including the Middle Passage. The culture is both distinct and enormously influential on American culture as a whole.\n" +
                                            "\n" +
                                            " African-American culture is rooted in West and Central Africa. Understanding its identity within the culture of the United States it is, in the anthropological sense, conscious of its origins as largely a blend of West and Central African cultures. Although slavery greatly restricted the ability of African-Americans to practice their original cultural traditions, many practices, values and beliefs survived, and over time have modified and/or blended with European cultures and other cultures such as that of Native Americans. African-American identity was established during the slavery period, producing a dynamic culture that has had and continues to have a profound impact on American culture as a whole, as well as that of the broader world.\n" +
                                            "\n" +
                                            " Elaborate rituals and ceremonies were a significant part of African Americans' ancestral culture. Many West African societies traditionally believed that spirits dwelled in their surrounding nature. From this disposition, they treated their environment with mindful care. They also generally believed that a spiritual life source existed after death, and that ancestors in this spiritual realm could then mediate between the supreme creator and the living. Honor and prayer was displayed to these \"ancient ones\" the spirit of those past. West Africans also believed in spiritual possession.\n" +
                                            "\n" +
                                            " In the beginning of the eighteenth century Christianity began to spread across North Africa; this shift in religion began displacing traditional African spiritual practices. The enslaved Africans brought this complex religious dynamic within their culture to America. This fusion of traditional African beliefs with Christianity provided a common place for those practicing religion in Africa and America.\n" +
                                            "\n" +
                                            " After emancipation, unique African-American traditions continued to flourish, as distinctive traditions or radical innovations in music, art, literature, religion, cuisine, and other fields. 20th-century sociologists, such as Gunnar Myrdal, believed that African Americans had lost most cultural ties with Africa. But, anthropological field research by Melville Herskovits and others demonstrated that there has been a continuum of African traditions among Africans of the Diaspora. The greatest influence of African cultural practices on European culture is found below the Mason-Dixon line in the American South.\n" +
                                            "\n" +
                                            " For many years African-American culture developed separately from European-American culture, both because of slavery and the persistence of racial discrimination in America, as well as African-American slave descendants' desire to create and maintain their own traditions. Today, African-American culture has become a significant part of American culture and yet, at the same time, remains a distinct cultural body.";
                                    // Stores the African-American culture article under Culture
                                    // key "1".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 2) {
                                    String text = "The dominant culture is a culture that is the most powerful, widespread, or influential within a social or political entity in which multiple cultures are present. In a society refers to the established language, religion, values, rituals, and social customs. These traits are often the norm for the society as a whole. The dominant culture is usually, but not always, in the majority and achieves its dominance by controlling social institutions such as communication, educational institutions, artistic expression, law, political process, and business. The culture that is dominant within a particular geopolitical region can change over time in response to internal or external factors, but one is usually very resilient and able to reproduce itself effectively from generation to generation. The concept of \"dominant culture\" is generally used in academic discourse in fields such as sociology, anthropology and cultural studies. In a multicultural society, various cultures are celebrated and respected equally. Dominant culture can be promoted with deliberation and by the suppression of other cultures or Subculture.";
                                    // Stores the dominant culture article under Culture key "2".
                                    // It is a single paragraph with no blank-line breaks.
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 3) {
                                    String text = "Hollywood vs. America: Popular Culture and the War on Traditional Values is a 1992 book by conservative film critic Michael Medved. Its purpose is an examination and condemnation of violence and sexuality in cinema, as well as other media, such as TV and rock music.\n" +
                                            "\n" +
                                            " Medved argued in the book that since the 1960s, American popular culture-especially Hollywood cinema-had been producing art that was excessively violent, sexual and disrespectful to authority, and that such art was having a harmful effect on American society. The book's evidence relies heavily on the Lichter & Rothman book Watching America and the 1990 conference \"The Impact of the Media on Children and the Family\" to conclude that violence in cinema has a negative impact on American culture, especially by motivating viewers to mimic the violence they see on the screen. The book was praised by George Gilder in its American edition.";
                                    // Stores the article about a book on film and popular culture
                                    // under Culture key "3".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 4) {
                                    String text = "Popular culture or pop culture is the entirety of ideas, perspectives, attitudes, images, and other phenomena that are within the mainstream of a given culture, especially Western culture of the early to mid 20th century and the emerging global mainstream of the late 20th and early 21st century. Heavily influenced by mass media, this collection of ideas permeates the everyday lives of the society. The most common pop culture categories are: entertainment (movies, music, television, games), sports, news (as in people/places in news), politics, fashion/clothes, technology, and slang. Popular culture has a way of influencing an individual's attitudes towards certain topics.\n" +
                                            "\n" +
                                            " Popular culture is often viewed as being trivial and \"dumbed down\" in order to find consensual acceptance throughout the mainstream. As a result, it comes under heavy criticism from various non-mainstream sources (most notably religious groups and countercultural groups) which deem it superficial, consumerist, sensationalist, and/or corrupt.";
                                    // Stores the popular culture article under Culture key "4".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                }
                            }

                        }
                    } else if (j == 2) {
                        // News block, the last category. Since j only runs from 0 to 2, no value
                        // of j falls outside the three branches.
                        category = "News";

                        for (int i = 0; i < 5; i++) {

                            // The same empty-slot check as above, this time under the "News"
                            // category.
                            if(JSonManager.getArticle(FocusSelection.this, category, i + "").equals("")){
                                if (i == 0) {
                                    String text = "News is information about current events. Journalists provide news through many different media, based on word of mouth, printing, postal systems, broadcasting, and electronic communication.\n" +
                                            "\n" +
                                            " Common topics for news reports include war, government, politics, education, health, the environment, economy, business, and entertainment, as well as athletic events, quirky or unusual events. Government proclamations, concerning royal ceremonies, laws, taxes, public health, criminals, have been dubbed news since ancient times.\n" +
                                            "\n" +
                                            " Humans exhibit a nearly universal desire to learn and share news, which they satisfy by talking to each other and sharing information. Technological and social developments, often driven by government communication and espionage networks, have increased the speed with which news can spread, as well as influenced its content. The genre of news as we know it today is closely associated with the newspaper, which originated in China as a court bulletin and spread, with paper and printing press, to Europe.";
                                    // Stores the general news article under News key "0".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 1) {
                                    String text = "A newspaper is a serial publication containing news about current events, other informative articles (listed below) about politics, sports, arts, and so on, and advertising. A newspaper is usually, but not exclusively, printed on relatively inexpensive, low-grade paper such as newsprint. The journalism organizations that publish newspapers are themselves often metonymically called newspapers. As of 2017, most newspapers are now published online as well as in print. The online versions are called online newspapers or news websites. Newspapers are typically published daily or weekly. News magazines are also weekly, but they have a magazine format. General-interest newspapers typically publish news articles and feature articles on national and international news as well as local news. The news includes political events and personalities, business and finance, crime, weather, and natural disasters; health and medicine, science, and computers and technology; sports; and entertainment, society, food and cooking, clothing and home fashion, and the arts.\n" +
                                            "\n" +
                                            " Typically the paper is divided into sections for each of those major groupings (labeled A, B, C, and so on, with pagination prefixes yielding page numbers A1-A20, B1-B20, C1-C20, and so on). Most traditional papers also feature an editorial page containing editorials written by an editor (or by the paper's editorial board) and expressing an opinion on a public issue, opinion articles called \"op-eds\" written by guest writers (which are typically in the same section as the editorial), and columns that express the personal opinions of columnists, usually offering analysis and synthesis that attempts to translate the raw data of the news into information telling the reader \"what it all means\" and persuading them to concur. Papers also include articles which have no byline; these articles are written by staff writers.\n" +
                                            "\n" +
                                            " A wide variety of material has been published in newspapers. Besides the aforementioned news, information and opinions, they include weather forecasts; criticism and reviews of the arts (including literature, film, television, theater, fine arts, and architecture) and of local services such as restaurants; obituaries, birth notices and graduation announcements; entertainment features such as crosswords, horoscopes, editorial cartoons, gag cartoons, and comic strips; advice columns, food, and other columns; and radio and television listings (program schedules). As of 2017, newspapers may also provide information about new movies and TV shows available on streaming video services like Netflix. Newspapers have classified ad sections where people and businesses can buy small advertisements to sell goods or services; as of 2017, the huge increase in Internet websites for selling goods, such as Craigslist and eBay has led to significantly less classified ad sales for newspapers.\n" +
                                            "\n" +
                                            " Most newspapers are businesses, and they pay their expenses with a mixture of subscription revenue, newsstand sales, and advertising revenue (other businesses or individuals pay to place advertisements in the pages, including display ads, classified ads, and their online equivalents). Some newspapers are government-run or at least government-funded; their reliance on advertising revenue and on profitability is less critical to their survival. The editorial independence of a newspaper is thus always subject to the interests of someone, whether owners, advertisers, or a government. Some newspapers with high editorial independence, high journalism quality, and large circulation are viewed as newspapers of record.\n" +
                                            "\n" +
                                            " Many newspapers, besides employing journalists on their own payrolls, also subscribe to news agencies (wire services) (such as the Associated Press, Reuters, or Agence France-Presse), which employ journalists to find, assemble, and report the news, then sell the content to the various newspapers. This is a way to avoid duplicating the expense of reporting from around the world. Circa 2005, there were approximately 6,580 daily newspaper titles in the world selling 395 million print copies a day (in the U.S., 1,450 titles selling 55 million copies). The late 2000s\u2013early 2010s global recession, combined with the rapid growth of free web-based alternatives, has helped cause a decline in advertising and circulation, as many papers had to retrench operations to stanch the losses. Worldwide annual revenue approached $100 billion in 2005-7, then plunged during the worldwide financial crisis of 2008-9. Revenue in 2016 fell to only $53 billion, hurting every major publisher as their efforts to gain online income fell far short of the goal.\n" +
                                            "\n" +
                                            " The decline in advertising revenues affected both the print and online media as well as all other mediums; print advertising was once lucrative but has greatly declined, and the prices of online advertising are often lower than those of their print precursors. Besides remodeling advertising, the internet (especially the web) has also challenged the business models of the print-only era by crowdsourcing both publishing in general (sharing information with others) and, more specifically, journalism (the work of finding, assembling, and reporting the news). In addition, the rise of news aggregators, which bundle linked articles from many online newspapers and other sources, influences the flow of web traffic. Increasing paywalling of online newspapers may be counteracting those effects. The oldest newspaper still published is the Gazzetta di Mantova, which was established in Mantua in 1664.";
                                    // Stores the newspaper article under News key "1", the longest
                                    // default text in the set.
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 2) {
                                    String text = "A magazine is a publication, usually a periodical publication, which is printed or electronically published (sometimes referred to as an online magazine). Magazines are generally published on a regular schedule and contain a variety of content. They are generally financed by advertising, by a purchase price, by prepaid subscriptions, or a combination of the three. At its root, the word \"magazine\" refers to a collection or storage location. In the case of written publication, it is a collection of written articles. This explains why magazine publications share the word root with gunpowder magazines, artillery magazines, firearms magazines, and, in French, retail stores such as department stores.";
                                    // Stores the magazine article under News key "2".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 3) {
                                    String text = "Journalism is the production and distribution of reports on the interaction of events, facts, ideas, and people that are the \"news of the day\" and that informs society to at least some degree. The word applies to the occupation (professional or not), the methods of gathering information, and the organizing literary styles. Journalistic media include: print, television, radio, Internet, and, in the past, newsreels.\n" +
                                            "\n" +
                                            " Concepts of the appropriate role for journalism varies between countries. In some nations, the news media is controlled by a government intervention, and is not a fully independent body. In others, the news media is independent from the government but the profit motive is in tension with constitutional protections of freedom of the press. Access to freely available information gathered by independent and competing journalistic enterprises with transparent editorial standards can enable citizens to effectively participate in the political process. In the United States, journalism is protected by the freedom of the press clause in the First Amendment.\n" +
                                            "\n" +
                                            " The role and status of journalism, along with that of the mass media, has undergone changes over the last two decades with the advent of digital technology and publication of news on the Internet. This has created a shift in the consumption of print media channels, as people increasingly consume news through e-readers, smartphones, and other electronic devices, challenging news organizations to fully monetize their digital wing, as well as improvise on the context in which they publish news in print. Notably, in the American media landscape, newsrooms have reduced their staff and coverage as traditional media channels, such as television, grapple with declining audiences. For instance, between 2007 and 2012, CNN edited its story packages into nearly half of their original time length.\n" +
                                            "\n" +
                                            " This compactness in coverage has been linked to broad audience attrition, as a large majority of respondents in recent studies show changing preferences in news consumption. The digital era has also ushered in a new kind of journalism in which ordinary citizens play a greater role in the process of news making, with the rise of citizen journalism being possible through the Internet. Using video camera equipped smartphones, active citizens are now enabled to record footage of news events and upload them onto channels like YouTube, which is often discovered and used by mainstream news media outlets. Meanwhile, easy access to news from a variety of online sources, like blogs and other social media, has resulted in readers being able to pick from a wider choice of official and unofficial sources, instead of only from traditional media organizations. Journalism is nonfiction.";
                                    // Stores the journalism article under News key "3".
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                } else if (i == 4) {
                                    String text = "A trade magazine, also called a trade journal or professional magazine (and colloquially or disparagingly a trade rag), is a magazine whose target audience is people who work in a particular trade or industry. The collective term for this area of publishing is the trade press.\n" +
                                            "\n" +
                                            " Trade publications keep industry members abreast of new developments. In this role, it functions similarly to how academic journals or scientific journals serve their audiences. Trade publications include targeted advertising, which earns a profit for the publication and sales for the advertisers while also providing sales engineering\u2013type advice to the readers, that may inform purchasing and investment decisions.\n" +
                                            "\n" +
                                            " Trade magazines typically contain advertising content centered on the industry in question with little, if any, general-audience advertising. They may also contain industry-specific job notices.\n" +
                                            "\n" +
                                            " For printed publications, some trade magazines operate on a subscription business model known as controlled circulation, in which the subscription is free but is restricted only to subscribers determined to be qualified leads.";
                                    // Stores the trade magazine article under News key "4". This
                                    // completes the fifteen slots across the three categories.
                                    JSonManager.setArticle(FocusSelection.this, category, i + "" , text);
                                }
                            }

                        }
                    }

                }

                // A new adapter is built on each resume. FragmentPagerAdapter first looks in the
                // fragment manager for a fragment already added for a page and calls getItem only
                // when it finds none. So on later resumes, existing pages can be reattached
                // instead of rebuilt.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                neuroFocusViewPager.setAdapter(mSectionsPagerAdapter);
                // Passing false jumps straight to the remembered page with no scroll animation.
                // selectionPage is 0 on first entry and otherwise the last page this instance
                // selected.
                neuroFocusViewPager.setCurrentItem(selectionPage, false);

                // Negative margin lets neighbouring pages peek in beside the scaled current page
                DisplayMetrics metrics = new DisplayMetrics();
                // Fills the metrics with the current display size in pixels. Only widthPixels is
                // used, for the page margin.
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // A negative margin pulls each neighbouring page over the blank strip left by the
                // 0.85 scale. On a 1080 px wide display: 1080 × 0.15 / 2 = 81, × 1.7 = 137.7, cast
                // to 137, negated to -137. The next page then starts at 943, its scaled content at
                // 1024, so 56 px of it peeks in beside the current page's content, which ends at
                // 999.
                neuroFocusViewPager.setPageMargin((int) (metrics.widthPixels * (1f - ratioScale) / 2 * 1.7f) * -1);
                // With only three pages, no page is ever more than two away from the current one.
                // A limit of 3 therefore keeps every page created while the user swipes.
                neuroFocusViewPager.setOffscreenPageLimit(3);

                // Passing false keeps the normal child drawing order, so the overlapping pages
                // draw left to right.
                neuroFocusViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        // The position argument is ignored, so every page, centred or not, gets
                        // the same 0.85 width scale. The carousel look comes from that scale
                        // together with the negative margin, not from scaling by distance.
                        view.setScaleX(ratioScale);
                    }
                });

                // The listener is registered after setCurrentItem, so restoring the page above
                // does not go through onPageSelected. selectionPage already holds that index in
                // any case.
                neuroFocusViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Scroll progress is not used; only the settled selection in onPageSelected
                    // updates any state.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Maps the page index to its category name and stores the index for the
                        // select button. The three cases cover every position getCount allows, and
                        // any other index would leave both the title and selectionPage unchanged.
                        if (position == 0) {
                            tv_neuro_carousel_title.setText("Technology");
                            // From here on, a tap on the select button sends 0, the Technology
                            // page.
                            selectionPage = 0;
                        } else if (position == 1) {
                            tv_neuro_carousel_title.setText("Culture");
                            // From here on, a tap on the select button sends 1, the Culture page.
                            selectionPage = 1;
                        } else if (position == 2) {
                            tv_neuro_carousel_title.setText("News");
                            // From here on, a tap on the select button sends 2, the News page.
                            selectionPage = 2;
                        }
                    }

                    // Scroll-state changes are not used.
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });
    }

    /**
     * Declared as an inner, non-static class so that getItem can assign the enclosing activity's
     * currentFragment field. Each instance is built in onResume with the activity's support
     * fragment manager.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            // The fragment manager passed in is where FragmentPagerAdapter keeps the fragments it
            // creates and later finds them again, which decides when getItem is called.
            super(fm);
        }

        /**
         * Creates a new fragment for positions 0 to 2 and stores it in currentFragment before
         * returning it. That field therefore names the last fragment this adapter built, which
         * need not be the page on screen, since neighbouring pages are built too.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    currentFragment = new TechnologyFragment();
                    break;
                case 1:
                    currentFragment = new CultureFragment();
                    break;
                case 2:
                    currentFragment = new NewsFragment();
                    break;
                // Never reached while getCount returns 3. For any other position it would hand
                // back whichever fragment currentFragment already held, not a new one.
                default:
                    break;
            }
            // Returns the same object that was just stored in the outer field, so the pager and
            // currentFragment refer to one fragment instance.
            return currentFragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the three cases in getItem, the three titles in
            // onPageSelected and the three seeded categories. A larger count without a new case
            // would make getItem return an existing fragment instance for the extra page.
            return 3;
        }
    }

}
