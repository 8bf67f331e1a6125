/*
 * Shows a one-time end user license prompt and lets the user read the license again later.
 * showLicenseDialog reads a boolean flag from the current user's Java Preferences node. If the
 * flag is unset or false, it shows a styled dialog owned by the given window, with the license
 * rendered in a WebView and Yes and No buttons. Accepting stores the flag and calls
 * FileSaveLoad.flushPrefs, so later launches skip the prompt; any other outcome shows an
 * information alert and ends the JVM. viewLicense shows the same text with one OK button and never
 * touches preferences, and both methods get the text by calling getEndUserLicenseWebView on a
 * fresh view.
 */
package com.obvibex.ographer.ui.dialog;

import com.obvibex.ographer.io.FileSaveLoad;
import com.obvibex.ographer.ui.widget.StyledDialog;

import java.util.Optional;
import java.util.prefs.Preferences;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Window;

/**
 * Has no fields, so each call builds its own dialog, WebView and button types, and one instance
 * can serve both the startup check and later viewing.
 */
public class LicenseDialog {

    /**
     * Returns at once with no UI when the flag is already true; otherwise it blocks in showAndWait
     * until the user answers. showAndWait and the WebView are JavaFX controls, so this must run on
     * the JavaFX application thread. A decline never returns to the caller, so the caller should
     * run this before the user starts working.
     */
    public void showLicenseDialog(Window owner) {
        // userRoot scopes the flag to the current operating system user, so another account on the
        // same machine is asked again. node creates the path if it does not exist yet.
        Preferences prefs = Preferences.userRoot().node("com/obvibex/worldographer2025");
        //if the user hasn't previously agreed to the license
        boolean agreed = prefs.getBoolean("useragreedyyyz",false);
        // A missing key reads as the default false, so a first launch or cleared preferences shows
        // the prompt.
        if(!agreed) {
        	//pop the dialog
            Dialog<ButtonType> d = new StyledDialog<>(true, owner,"Worldographer Confirm End User License");
            // The header carries the question, and the scrolling license text goes into the
            // content area set further down.
            d.setHeaderText("Do you accept the End User License?");
			//also add a web view to view the contents of the Eula.
			WebView view = new WebView();
			// The 300x300 minimum keeps the text usable if the dialog is shrunk, and the 550x550
			// preferred size sets its opening size.
			view.setMinSize(300,300);
			view.setPrefSize(550,550);
			// Fills the view before it goes into the pane. WebEngine.loadContent works
			// asynchronously, so the text can appear a moment after the dialog opens.
			getEndUserLicenseWebView(view);
			// Replaces the pane's default content with the web view, which scrolls the long text
			// itself.
			d.getDialogPane().setContent(view);
            // Each answer is checked by object identity with ==, not by its label, so the instance
            // made here must be the one added to the pane.
            ButtonType yes = new ButtonType("Yes");
            ButtonType no = new ButtonType("No");
            // Yes is added first and No second, which fixes the order the buttons are laid out in
            // the pane.
            d.getDialogPane().getButtonTypes().addAll(yes,no);
            // An empty Optional, for example when the window is closed without pressing a button,
            // is treated the same as pressing No.
            Optional<ButtonType> result = d.showAndWait();
            //if so, indicate that in the preferences for later
            if(result.isPresent() && result.get() == yes) {
                // Only an explicit Yes reaches here. The flag is written to the in-memory
                // preferences node before it is flushed.
                prefs.putBoolean("useragreedyyyz",true);
                // Called straight after the write, so anything flushPrefs persists already
                // includes the new acceptance.
                FileSaveLoad.flushPrefs();
            } else {
                // This branch runs on No or on an empty result. The alert gets no owner, so it is
                // not tied to the window passed in.
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("License Declined");
                alert.setContentText("Sorry, to use the software you must accept the license.\nThe software will exit once you click 'ok.'");
                // Blocks until the user dismisses the alert, so the message is shown before the
                // process stops.
                alert.showAndWait();
                // Ends the whole JVM with status 0, so this path never returns and the caller
                // never sees a declined state.
                System.exit(0);
            }
        }
    }

    /**
     * Read-only version for use after acceptance: it builds the same kind of dialog and view but
     * ignores the result and writes nothing. It can therefore be opened any number of times, and
     * it blocks the caller until closed.
     */
    public void viewLicense(Window owner) {
        //pop the dialog
        Dialog<ButtonType> d = new StyledDialog<>(true, owner,"Worldographer End User License");
        // Unlike the acceptance prompt, the header only repeats the title, because no question is
        // asked.
        d.setHeaderText("Worldographer End User License");
        //also add a web view to view the contents of the Eula.
        WebView view = new WebView();
        view.setMinSize(300,300);
        view.setPrefSize(550,550);
        // Calls the same loader the prompt uses, so both dialogs always show identical text.
        getEndUserLicenseWebView(view);
        d.getDialogPane().setContent(view);
        // The variable is named yes but is labelled OK. Since it is the only button, its identity
        // is never checked and the result of showAndWait is discarded.
        ButtonType yes = new ButtonType("OK");
        d.getDialogPane().getButtonTypes().addAll(yes);
        d.showAndWait();
    }
    
    /**
     * Despite the get prefix, this returns nothing. It changes the WebView passed in by loading
     * HTML into that view's engine, so the argument must not be null and the call belongs on the
     * JavaFX application thread.
     */
    public void getEndUserLicenseWebView(WebView view) {
        // Only a local handle to the view's own engine; content loaded through it is what that
        // view shows.
        WebEngine welcomeTab = view.getEngine();
    	// An HTML fragment with no html or body tags, built as one string. The leading style block
    	// sets a font fallback list and zero padding and margin, so the blocks sit flush. A size
    	// of 0.875em gives paragraphs 87.5 percent of the inherited size, for example 14px from a
    	// 16px default. Each numbered section opens an unclosed p tag that HTML closes at the next
    	// p. The newlines inside the string render as plain spaces, so visible line breaks come
    	// only from the br tags.
    	String content = "<style type=\"text/css\">p {font-family: Futura,Trebuchet MS,Arial,sans-serif; font-size:0.875em; padding: 0; margin: 0} \n" +
                "h1,h2,h3 {font-family: Futura,Trebuchet MS,Arial,sans-serif; padding: 0; margin: 0}</style>\n" +
                "<h3>End User Software License Agreement</h3>\n" +
                "\n" +
                "<p>PLEASE READ THIS AGREEMENT CAREFULLY. BY DOWNLOADING, COPYING, INSTALLING OR\n" +
                "USING ALL OR ANY PORTION OF THIS SOFTWARE YOU AGREE TO BE BOUND BY ALL THE TERMS\n" +
                "AND CONDITIONS OF THIS AGREEMENT. IF YOU DO NOT AGREE TO ALL THE TERMS AND\n" +
                "CONDITIONS OF THIS AGREEMENT, THEN DO NOT PROCEED TO DOWNLOAED, COPY, INSTALL\n" +
                "OR USE ALL OR ANY PORTION OF THIS SOFTWARE, IN WHICH CASE IF YOU ALREADY PURCHASED\n" +
                "THIS SOFTWARE YOU MAY EITHER: (A) RETURN THIS SOFTWARE ALONG WITH PROOF OF\n" +
                "PAYMENT TO THE PLACE YOU PURCHASED IT FOR A REFUND; OR (B) IF YOU PURCHASED THIS\n" +
                "SOFTWARE DIRECTLY FROM THE MANUFACTURER'S WEBSITE AT WWW.QUILLMARKSTUDIOS.EXAMPLE,\n" +
                "YOU MAY FOLLOW THE RETURN INSTRUCTIONS ON SAID WEBSITE FOR A REFUND.\n" +
                "\n" +
                "<p>1. AGREEMENT. This End User Software License Agreement (referred to as 'Agreement') is\n" +
                "made and entered into between a person, or an entity created by law, who is an initial or\n" +
                "successor end user of this Software (referred to as 'You') and Quillmark Studios, Inc., a corporation\n" +
                "created under the laws of the Commonwealth of Virginia (referred to as 'Quillmark'), in\n" +
                "consideration of the mutual obligations described in this Agreement. The date of this\n" +
                "Agreement shall be the date when You first downloaded, copied, installed or used this\n" +
                "Software.\n" +
                "\n" +
                "<p>2. SOFTWARE. In this Agreement the word 'Software' shall mean:\n" +
                "<br/>(a) all of the information with which this Agreement is provided, including but not\n" +
                "limited to: (i) Quillmark and bundled third party software code, files and other computer\n" +
                "information whether fully or partially operational; (ii) sample and stock photographs, textual\n" +
                "works, images, sounds, clip art and other artistic and written works bundled with Quillmark and\n" +
                "third party software code, files and other computer information, and (iii) related explanatory\n" +
                "written materials and files;\n" +
                "<br/>(b) copies of, and upgrades, updates, patches and additions to, such information\n" +
                "provided to You, and\n" +
                "<br/>(c) information that collectively may have registered and unregistered trade names and\n" +
                "marks including but not limited to Worldographer(TM), Hexographer(TM), Cityographer(TM), and Dungeonographer(TM).\n" +
                "\n" +
                "<p>3. OWNERSHIP. This Software, together with any and all associated intellectual property rights,\n" +
                "is owned by Quillmark. This Software is licensed, not sold, to You; and Quillmark reserves all rights\n" +
                "not expressly granted to You in this Agreement. You own the media on which the Software is\n" +
                "recorded, but Quillmark retains ownership of the Software itself. By this Agreement You\n" +
                "acknowledge and agree to comply with all provisions of applicable copyright, trademark,\n" +
                "intellectual property, export control, and other laws in the United States, and treaties to which\n" +
                "the United States is obligated, that preserve and protect Quillmark's ownership and rights in\n" +
                "connection with this Software.\n" +
                "\n" +
                "<p>4. LICENSE. If You purchased a code which activates a fully operational version of this\n" +
                "Software, then You have a non-exclusive right to use this Software (referred to as 'License') in\n" +
                "perpetuity during which You may (i) install and use this software on up to three computers or\n" +
                "devices owned by You whether they be networked together or not; (ii) copy or transfer this\n" +
                "Software from one computer or device owned by You to another computer or device owned by\n" +
                "You, provided that after the transfer you uninstall this Software such that this Software is\n" +
                "installed and usable on no more than three computers or devices owned by You; and (iii) copy\n" +
                "or transfer this Software on up to three devices used exclusively for archival, backup and\n" +
                "disaster recovery purposes.\n" +
                "\n" +
                "<p>5. LIMITED TERM. If You purchased a code which activates a fully operational version of this\n" +
                "Software for a specific period of time (referred to as 'Term'), then the License granted to You\n" +
                "by this Agreement shall only be for such Term; and upon the expiration of such Term this\n" +
                "Software shall be automatically disabled; provided that the terms and conditions of this\n" +
                "Agreement shall survive the expiration of such Term, and further provided that You may\n" +
                "purchase and use a code which can re-activate this Software on either an unlimited or Term\n" +
                "basis.\n" +
                "\n" +
                "<p>6. TRIAL VERSION. If You download, copy, install or use a trial version of this Software, which\n" +
                "may be limited in one or more ways including but not limited to being partially operational or\n" +
                "having a Term, then the License granted to You by this Agreement shall be subject to all the\n" +
                "terms and conditions of this Agreement and You shall not have the right to use any feature or\n" +
                "part of this Software that has been disabled nor use this Software after the Term has expired,\n" +
                "provided that the terms and conditions of this Agreement shall survive the expiration of such\n" +
                "Term.\n" +
                "\n" +
                "<p>7. PERMITTED USE. You may, subject to all the terms and conditions of this Agreement,\n" +
                "including but not limited to the restrictions contained in Section 8 of this Agreement, use the\n" +
                "Software, including the map icons included therein, to create original maps for publication in\n" +
                "books, games or other media; Quillmark requires that you include in such books, games or other \n" +
                "media a citation on a credits page OR adjacent to or on the corner of the map that such maps were created using this Software, including reference to the\n" +
                "appropriate registered and unregistered trade names and marks associated with this Software.\n" +
                "\"Map made using Worldographer<sup>tm</sup>\" is a typical attribution.\n" +
                "\n" +
                "<p>8. RESTRICTIONS. You may not, nor allow any third party to, violate any of the terms and\n" +
                "conditions of this Agreement, including the following restrictions:\n" +
                "<br/>(a) You may only use this Software to legally reproduce materials, and therefore this\n" +
                "License only grants You authority to reproduce non-copyrighted materials, materials in which\n" +
                "you own the copyright, or materials you are authorized or legally permitted to reproduce;\n" +
                "<br/>(b) You may not modify, translate, adapt, alter, or create derivative works from this\n" +
                "Software;\n" +
                "<br/>(c) You may not merge this Software with any other software or documentation;\n" +
                "<br/>(d) You may not reverse engineer, decompile, disassemble or otherwise attempt to\n" +
                "derive the source code of this Software;\n" +
                "<br/>(e) YOU MAY NOT SELL, DISTRIBUTE, SUBLICENSE, RENT, LEASE, LEND, GIVE OR\n" +
                "OTHERWISE TRANSFER THIS LICENSE, THIS SOFTWARE OR ANY CODE DESIGNED TO ACTIVATE\n" +
                "THIS SOFTWARE, TO ANY PERSON OR ENTITY CREATED BY LAW; and\n" +
                "<br/>(f) You may not copy, or allow others to copy, this Software for any use other than\n" +
                "those expressly permitted by this Agreement.\n" +
                "\n" +
                "<p>9. TERMINATION. Your rights under this License will terminate automatically without notice\n" +
                "form Quillmark if you fail to comply with any of the terms and conditions of this Agreement. Upon\n" +
                "termination of this License you shall cease all use of this Software and destroy all copies, full or\n" +
                "partial, of this Software.\n" +
                "\n" +
                "<p>10. LIMITED WARRANTY ON MEDIA. If you purchased this Software on media, Quillmark warrants\n" +
                "the media on which this Software is recorded and delivered to be free from defects in materials\n" +
                "and workmanship under normal use for a period of ninety (90) days from the date of the\n" +
                "original retail purchase. Your exclusive remedy under this Section shall be, at Quillmark's option, a\n" +
                "refund of the purchase price or the replacement of this Software. THIS LIMITED WARRANTY\n" +
                "AND ANY IMPLIED WARRANTEES ON THE MEDIA INCLUDING BUT NOT LIMITED TO, THE\n" +
                "IMPLIED WARRANTIES OF MERCHANTABILITY, OF SATISFACTORY QUALITY, AND OF FITNESS\n" +
                "FOR PARTICULAR PURPOSE, ARE LIMITED IN DURATION TO NINETY (90) DAYS FROM THE DATE\n" +
                "OF ORIGNIAL RETAIL PURCHASE. THE LIMITED WARRANTY SET FORTH HEREIN IS THE ONLY\n" +
                "WARRANTY MADE TO YOU AND IS PROVIDED IN LIEU OF ANY OTHER WARRANTIES (IF ANY)\n" +
                "CREATED BY ANY DOCUMENTATION OR PACKAGING. THIS LIMITED WARRANTEE GIVES YOU\n" +
                "SPECIFIC RIGHTS, AND YOU MAY ALSO HAVE OTHER RIGHTS WHICH VARY BY JURISDICTION.\n" +
                "\n" +
                "<p>11. DISCLAIMER OF WARRANTIES. YOU EXPRESSLEY ACKNOWLEGE AND AGREE THAT, TO THE\n" +
                "EXTENT PERMITTED BY APPLICABLE LAW, USE OF THIS SOFTWARE IS AT YOUR SOLE RISK AND\n" +
                "THAT THE ENTIRE RISK AS TO SATISFACTORY QUALITY, PERFORMANCE, ACCURACY AND EFFORT\n" +
                "IS WITH YOU. EXCEPT FOR THE LIMITED WARRANTY FOR THE MEDIA SET FORTH IN SECTION 9\n" +
                "ABOVE AND TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, THIS SOFTWARE IS\n" +
                "PROVIDED 'AS IS,' WITH ALL FAULTS AND WITHOUT WARRANTY OF ANY KIND, AND QUILLMARK\n" +
                "HEREBY DISCLAIMS ALL WARRANTIES AND CONDITIONS WITH RESPECT TO THIS SOFTWARE,\n" +
                "EITHER EXPRESS, IMPLIED OR STATUATORY, INCLUDING BUT NOT LIMITED TO, THE IMPLIED\n" +
                "WARRANTIES AND/OR CONDITIONS OF MERCHANTABILITY, OF SATISFACTORY QUALITY, OF\n" +
                "FITNESS FOR A PARTICULAR PURPOSE, OF ACCURACY, OF QUIET ENJOYMENT, AND NON-\n" +
                "INFRINGMENT OF THIRD PARTY RIGHTS. QUILLMARK DOES NOT WARRANT AGAINST\n" +
                "INTERFERENCE WITH YOUR ENJOYMENT OF THIS SOFTWARE, THAT THE FUNCTIONS\n" +
                "CONTAINED IN THIS SOFTWARE WILL MEET YOUR REQUIREMENTS, THAT THE OPERATION OF\n" +
                "THIS SOFTWARE WILL BE UNINTERRUPTED OR ERROR-FREE, OR THAT DEFECTS IN THIS\n" +
                "SOFTWARE WILL BE CORRECTED.\n" +
                "\n" +
                "<p>12. LIMITATION OF LIABILITY. TO THE EXTENT NOT PROHIBITED BY APPLICABLE LAW, IN NO\n" +
                "EVENT SHALL QUILLMARK BE LIABLE FOR PERSONAL INJURY, OR ANY INCIDENTAL, SPECIAL,\n" +
                "INDIRECT OR CONSEQUENTIAL DAMAGES WHATSOEVER, INCLUDING, WITHOUT LIMITATION,\n" +
                "DAMAGES FOR LOSS OF PROFITS, LOSS OF DATA, BUSINESS INTERRUPTION OR ANY OTHER\n" +
                "COMMERCIAL DAMAGES OR LOSSES, ARISING OUT OF OR RELATED TO YOUR USE OR INABILITY\n" +
                "TO USE THIS SOFTWARE, HOWEVER CAUSED, REGARDLESS OF THE THEORY OF LIABILITY\n" +
                "(CONTRACT, TORT OR OTHERWISE) AND EVEN IF QUILLMARK HAS BEEN ADVISED OF THE\n" +
                "POSSIBILITY OF SUCH DAMAGES. SOME JURISDICTIONS DO NOT ALLOW THE LIMITATION OF\n" +
                "LIABILITY FOR PERSONAL INJURY, OR OF INCIDENTAL OR CONSEQUENTIAL DAMAGES, SO THIS\n" +
                "LIMITATION MAY NOT APPLY TO YOU. IN NO EVENT SHALL QUILLMARK'S TOTAL LIABILITY TO YOU\n" +
                "FOR ALL DAMAGES (OTHER THAN AS MAY BE REQUIRED BY APPLICABLE LAW IN CASES\n" +
                "INVOLVING PERSONAL INJURY) EXCEED THE AMOUNT OF FIFTY DOLLARS ($50.00). THE\n" +
                "FOREGOING LIMITATIONS WILL APPLY EVEN IF THE ABOVE STATED REMEDY FAILS OF ITS\n" +
                "ESSENTIAL PURPOSE.\n" +
                "\n" +
                "<p>13. GOVERNMENT END USERS. This Software is within the definitions of 'Commercial Items,'\n" +
                "'Commercial Computer Software' and 'Commercial Computer Software Documentation' as\n" +
                "such terms are used in United States federal law, and therefore this Software shall only be\n" +
                "licensed to United States government end users only as Commercial Items and with only those\n" +
                "rights as are granted to all other end users pursuant to the terms and conditions of this\n" +
                "Agreement.\n" +
                "\n" +
                "<p>14. PATENT AND COPYRIGHT INDEMNITY. Quillmark shall have no liability for any claim of\n" +
                "infringement based on any computer code within this Software which was not created by\n" +
                "Quillmark; or on the combination, operation or use of this Software with programs or data not\n" +
                "furnished by Quillmark. In the event this Software is enjoined or otherwise restricted by a court of\n" +
                "competent jurisdiction, Quillmark shall have the option, at its expense, to:\n" +
                "<br/>(a) modify this Software to cause it to become non-infringing;\n" +
                "<br/>(b) obtain for You a license to continue using this Software;\n" +
                "<br/>(c) substitute all or part of this Software with other reasonably comparable Software; or\n" +
                "<br/>(d) terminate this License.\n" +
                "\n" +
                "<p>15. SUPPORT. At any time and without notice to You, Quillmark has the right under this\n" +
                "Agreement to cease technical or other support of this Software; and in connection with any\n" +
                "future Term extensions, upgrades, updates, patches or additions to this Software, Quillmark has\n" +
                "the right to alter prices, features, specifications, capabilities, functions, licensing terms, release\n" +
                "dates, general availability or other characteristics of this Software.\n" +
                "\n" +
                "<p>16. ENTIRE AGREEMENT. This Agreement, including any addendum or amendment to this\n" +
                "Agreement which is included with any Term extensions, upgrades, updates, patches or\n" +
                "additions to this Software, is the entire agreement between You and Quillmark relating to this\n" +
                "Software, and together they supersede all prior or contemporaneous oral or written\n" +
                "communications, advertisements, proposals, and representations with respect to this Software\n" +
                "or any other subject matter covered by this Agreement.\n" +
                "\n" +
                "<p>17. SEVERABILITY. If any provision of this Agreement is held to be void, invalid, unenforceable\n" +
                "or illegal, the other provisions shall continue in full force and effect. Any incidence of waiver or\n" +
                "breech by Quillmark of any term or condition of this Agreement shall not constitute a waiver of\n" +
                "the same or any other of the terms and conditions of this Agreement. All terms and conditions\n" +
                "of this Agreement survive any expiration of the Term of this Agreement or any other\n" +
                "termination of this Agreement.\n" +
                "\n" +
                "<p>18. NOTICES. All warranty or other matters regarding this Agreement and the License granted\n" +
                "hereunder shall be addressed to Quillmark Studios, Inc., 100 Sample Road, Anytown, VA\n" +
                "00000.\n" +
                "\n" +
                "<p>19. ASSIGNMENT. Quillmark may assign any and all of Quillmark's rights, duties and obligations\n" +
                "under this Agreement to a third party at any time without notice to You.\n" +
                "\n" +
                "<p>20. GOVERNING LAW. This Agreement, together with the License and the limitations of\n" +
                "warranties contained herein, shall be governed by the laws of the Commonwealth of Virginia in\n" +
                "the United States of America.\n" +
                "\n" +
                "<p>21. JURISDICTION. The federal and state courts located in the Commonwealth of Virginia in the\n" +
                "United States of America shall have exclusive jurisdiction over any disputes between You and\n" +
                "Quillmark arising out of this Agreement or pertaining to the subject matter hereof.\n";
        // loadContent with a single argument treats the string as text/html with no base location,
        // and it replaces anything the view showed before.
        welcomeTab.loadContent(content);
    }
}
