/*
 * Holds the long user-facing messages as public static final String constants, one per prompt,
 * warning, help panel or agreement, with no methods or state beyond them. Most are Java text
 * blocks. In a text block the compiler strips the common leading indentation and drops trailing
 * spaces on each line. Where the closing quotes sit on their own line, the value also ends with a
 * newline. Two constants carry HTML with an inline style sheet, and the rest are plain text with
 * line breaks placed by hand. Each value is a compile-time constant, so code compiled against it
 * may hold an inlined copy that changes only when that code is recompiled.
 */
package com.obvibex.ographer.ui;

/**
 * Long strings used on various windows/panels
 */
public class LongText {  
    
    /**
     * Plain-text notice with a bulleted list. The bullet lines sit four spaces deeper than the
     * rest, and because stripping removes only the common indentation, those four spaces stay in
     * the value. The whitespace-only line after the bullets becomes an empty line, since a text
     * block strips trailing spaces and a blank line does not count toward the common indentation.
     * The value ends with a newline because the closing quotes are on their own line.
     */
    public static final String OPENING_ASK_OLD =
            """
            We hope you find Worldographer easy to make great maps!
            The program uses up to three licenses for the three
            main pieces of functionality:
                * World/Kingdom maps
                * City/Village/Settlement maps
                * Dungeon/Building Interior/Small Area battle maps
               
            Currently, you have none of these licenses installed.
            Some 'power user' features are reserved until licensed. Go to
            https://store.vendor.example to get licenses. Register
            licenses using the File menu's Check/Update Licenses options.
            """;

/**
 * The opening quotes are indented one space more than the body, which has no effect. Only the
 * content lines and the closing-quote line set the indentation that is removed, here eight spaces,
 * so each line starts at column zero. The value lists features with "* " markers at the start of
 * lines and keeps the blank lines as paragraph breaks. The 5000-person figure is literal text that
 * nothing in this class derives, so it must be edited by hand, as must the matching figure in
 * CITY_ASK.
 */
public static final String OPENING_ASK =
         """
        No license detected. Defaulting to the 'free' version.

        You'll need a pro license to use the 'power-user' features such as:
        * World/Region Map levels: drill down to add detail.
        * Configuring terrain, features, textures, grid.
        * Expanding/Reducing columns & rows of terrain.
        * Add Notes to the map.
        * Generate coasts, rivers, and nations quickly.
        * Trace an under-laid image.
        * Terrain Wizard (fill in a partly blank map).
        * Generate settlement maps with over 5000 people.
        * Specialty battlemat maps for stores, taverns, etc.
        * A room generator for battlemats.

        And a license supports continued development.

        Get a license at https://store.vendor.example.
        Then enter a license here or use the File menu's Check/Update License.
        """;

/**
 * Each of the first three lines ends in the \s escape, which keeps one trailing space that
 * stripping would otherwise remove. The escape does not join lines, so the value still holds a
 * newline after each one, for example "...Pro/paid version. \n" followed by the next sentence. The
 * last line has no escape and ends with a plain newline.
 */
public static final String PRO_ASK =
         """
        Sorry, some features are reserved for our Pro/paid version.\s
        If you find the software useful, considering unlocking these special features and supporting\s
        the many hours of work to create Worldographer with a Pro license.\s
        See www.mapapp.example for details.
        """;

    /**
     * The two \s escapes leave a space before the first two line breaks. Those breaks stay in the
     * value, so it holds three separate lines rather than one flowing paragraph.
     */
    public static final String COAST_WARNING =
            """
            If you generate coasts at a view level other than World, the coast line may be more jagged and have gaps.\s
            You may generate coasts at other view levels, but you will likely have many polygons to fix. (See the\s
            shapes drawer to select and edit them.)
            """;

    /**
     * Two-line plain-text message ending in a newline. It has no escapes or markup, so its line
     * breaks are exactly those in the source.
     */
    public static final String WRONG_VIEW_LEVEL =
            """
            Generating nations & empires uses distances based on typical world level hexes.
            Please switch to that view level before generating nations & empires.
            """;

    /**
     * The whitespace-only lines between paragraphs become empty lines, giving three paragraphs
     * separated by blank lines. The dpi figures are descriptive text only, and no value in this
     * class is computed from them. As a worked case of the relation the text describes: an image
     * 300 pixels wide tagged at 300dpi has a default print width of one inch, and at 72dpi about
     * 4.17 inches (300 / 72).
     */
    public static final String DPI_INFO =
            """
            Dots per inch (2.54 cm) is a bit of metadata added to the file. (The
            tile width & height is used for the number of pixels in the image.)
            
            It doesn't affect how many dots are in the image, but some image
            editors and printers use it for the default display size of an image.
            
            72dpi is typical for screen images, 300dpi is typical for printed
            images, although the human eye only sees about 150dpi.
            """;

    /**
     * Two paragraphs divided by an empty line. The population limit appears as the literal 5000
     * and is not tied to any constant, so it must be kept in step with OPENING_ASK by hand. The
     * last two lines repeat those of CITY_LICENSE_REQUIRED except for one word: "building" here,
     * "functionality" there.
     */
    public static final String CITY_ASK =
            """
            The free version of the city building functionality limits cities to
            adding 5000 people at a time. Your population will be reduced to 5000.
            
            Go to store.vendor.example to get a city/village building license.
            Then go to the File menu and select Check/Update City/Village License.
            """;

    /**
     * A single paragraph wrapped by hand at roughly ninety columns. A text block keeps every
     * source line break, so rewrapping the source changes where the message breaks. The value ends
     * with a newline after its last sentence.
     */
    public static final String CLASSIC_TERRAIN_REMOVAL_WARNING =
            """
            Note: Removing the main built-in classic terrain (farmland, hills, light forest, forested
            hills, mountains, etc.--all the terrain found on a newly generated map) will prevent the
            system from generating new maps maps until restarted even if you are using isometric
            terrain. Removing classic or isometric terrain will likely interfere with the tool that
            converts between these two terrain types.
            """;
    /**
     * One of three accept messages, with BATTLEMAT_THANKS and CITY_LICENSE_ACCEPT. Their first
     * three lines, including the empty one, match word for word, and they differ only in the
     * closing phrase naming what is supported. A wording change meant for all three has to be made
     * in each.
     */
    public static final String LICENSE_ACCEPT =
            """
            Your license key was accepted.

            Thank you for supporting the many hours
            of development behind Worldographer!
            """;
    /**
     * Same layout as LICENSE_ACCEPT: one sentence, an empty line, then a two-line thanks, ending
     * in a newline after the exclamation mark.
     */
    public static final String BATTLEMAT_THANKS =
            """
            Your license key was accepted.

            Thank you for supporting the many hours
            of development behind the battlemat mapping!
            """;

    /**
     * The first paragraph wraps across two source lines, and the blank source line remains as an
     * empty line, so the instructions to obtain and enter a license form a second paragraph. The
     * value ends with a newline.
     */
    public static final String CITY_LICENSE_REQUIRED =
            """
            The free version of the city building functionality does not allow you to configure
            the settlement data (adjust buildings used, price lists, personalities, etc.).
            
            Go to store.vendor.example to get a city/village functionality license.
            Then go to the File menu and select Check/Update City/Village License.
            """;
    /**
     * The third of the accept messages. It shares its first three lines with LICENSE_ACCEPT and
     * BATTLEMAT_THANKS, and only the final phrase differs.
     */
    public static final String CITY_LICENSE_ACCEPT =
            """
            Your license key was accepted.

            Thank you for supporting the many hours
            of development behind the city/village mapping!
            """;

    /**
     * Three-line plain-text note ending in a newline, with no blank lines or escapes.
     */
    public static final String TREE_INFO =
            """
            This tree is based on all the subfolders of your
            configuration folder that have features, terrain, or
            textures subfolders of their own.
            """;

    /**
     * The closing quotes follow the question mark directly, so unlike most constants here the
     * value has no trailing newline and ends with "tab?". The whitespace-only line in the middle
     * becomes an empty line separating the notice from the question.
     */
    public static final String TAB_SAVE_WARNING =
            """
            Changes you've made to the map you're closing haven't been saved.

            Are you sure you wish to close the tab?""";

    /**
     * The text and its closing quotes are indented four spaces, less than the neighbouring
     * constants, which does not change the value. Stripping removes the common four spaces and
     * leaves each line at column zero, the same form as SELECT_TO_EXPORT_PDF. The two differ only
     * in the menu item named on the last line: "Image" here, "PDF" there.
     */
    public static final String SELECT_TO_EXPORT_IMAGE =
    """
    To select an area, go to the Edit menu and choose "Select" then click one corner of
    the area you wish to print and drag to the opposite corner to make a rectangular area.
    Next, re-select the "Export Selected Area as Image" menu item.
    """;

    /**
     * Same first two lines as SELECT_TO_EXPORT_IMAGE, so an edit to the selection instructions
     * belongs in both. Only the menu item named on the last line differs.
     */
    public static final String SELECT_TO_EXPORT_PDF =
            """
            To select an area, go to the Edit menu and choose "Select" then click one corner of
            the area you wish to print and drag to the opposite corner to make a rectangular area.
            Next, re-select the "Export Selected Area as PDF" menu item.
            """;
    /**
     * The first line sits at the common indentation and the next two are two spaces deeper. After
     * stripping, those two lines keep a two-space indent that sets them under the heading line.
     * Within a line, semicolons separate the shortcuts rather than line breaks.
     */
    public static final String EDIT_SHAPES_REMINDER =
            """
            Edit Shapes Reminder: Select shape: click one of its points.
              Control-Drag: Move pt; Shift-Click: Delete pt (non-arc/oval);
              Alt-Click: Add pt to segment middle (non-arc/oval).
            """;

    /**
     * The \s after "square)," keeps one trailing space on the second line. The newline after it
     * stays, so the value still has three lines.
     */
    public static final String DRAW_BUILDING =
            """
            Select an area on the map by clicking three or more points on the
            map (or press the mouse button and drag if creating a simple\s
            square), then press the Draw Building button again.
            """;
    
    /**
     * Paragraphs separated by empty lines, plus numbered steps one to four, each on its own line.
     * The \s escapes at the ends of several long lines keep a trailing space but also keep the
     * line break. Lines therefore stay as written and are not joined into flowing paragraphs.
     */
    public static final String FEATURE_DECORATION_INFO =
            """
            Feature decorations are symbols or letters which will appear around the feature at a specified clock position.
            
            They were originally added for some science fiction game maps which use various symbols (such as triangles,\s
            circles, etc.) to denote if the star system has a military base, a space station, etc.) But you can also use them\s
            to denote the strength of a castle, number of troops, etc.
            
            Instructions:
            1. Check the box to include that row as a feature decoration.
            2. Enter text to display in the text box. One character is best.
            3. Select a clock position for the decoration's location.
            4. Choose the text color.
            
            The settings will be used for any features you add after you set up the above. They will also change for a feature\s
            that is currently selected.
            """;

    /**
     * Two whitespace-only lines, one of eight spaces and one of fourteen, become empty lines and
     * do not affect the common indentation. Each 6:1 step in the text multiplies both dimensions
     * by 6 and the tile count by 36. That gives 5,000 tiles for 100x50, 180,000 for 600x300,
     * 6,480,000 for 3600x1800 and 233,280,000 for 21600x10800. These figures are literal text, so
     * changing the example means recomputing every later size by hand.
     */
    public static final String FEATURE_MEMORY_WARNING =
            """
            How many tiles across should the child map have per tile in the parent map?
            Select '0' to delete the map level that is a child to the current map level.
        
            WARNING!

            This feature can use up a lot of memory. If your World map level is 100x50\s
            and you expand it 6:1, it will make a Continent level of 600x300. Then if you
            do 6:1 again to the Kingdom level you'll get 3600x1800. And if you do 6:1
            a 3rd time for the Province level you'll have 21600x10800 tiles.
            
            We recommend only having a map level of 10000+ tiles in either dimension\s
            if your computer has 32GB+ of memory (RAM, not HD space) and only having\s
            a map of 5000+ tiles in either dimension if your computer has 16+ GB.
              
            Finally, if you may be using very large maps, please save your map as a new
            filename then close & reload it because the load process is memory intensive
            and can take time. Saving to a new file lets you go back to the old file.
            
            These numbers are rough guidelines. You can try map sizes like these & larger
            but if preformance is poor or loading maps takes too long, fall back to the
            file with a smaller size.
            """;

    /**
     * An ordinary string literal rather than a text block, so the value is one line with no
     * trailing newline.
     */
    public static final String USE_TOOLBOX_CHECKBOX =
            "The Use Toolboxes not Drawers menu item on the Toolboxes menu must be checked if you want to use toolboxes.";
    /**
     * An HTML fragment: a style element giving fonts for p and h1 to h3, then an unordered list
     * whose items are li elements, preceded by an introductory p. The font-family list is tried in
     * order, ending in generic sans-serif. font-size:0.875em sets paragraph text to 87.5% of the
     * inherited size, so 16px becomes 14px. Zero padding and margin remove the default spacing
     * around paragraphs and headings. HTML collapses whitespace, so the hand-placed line breaks
     * inside an item do not show when rendered; only the elements start new blocks.
     */
    public static final String FOG_OF_WAR_INFO =
            """
            <style type="text/css">p {font-family: Futura,Trebuchet MS,Arial,sans-serif; font-size:0.875em; padding: 0; margin: 0}
            h1,h2,h3 {font-family: Futura,Trebuchet MS,Arial,sans-serif; padding: 0; margin: 0}</style><ul>
            <p>Note: You need to make sure the "Show GM Only Items" checkbox on the "View Options" drawer is unchecked for
            the Fog of War feature to work properly.  Otherwise, that setting is forcing all of the map to be shown.</p>
            <li>Select Area: Select an area by clicking the 'Select Map Area' button then click-dragging an area on the map or
            clicking the points of a polygon on the map. The selected area will turn yellow.
            This area can either be set as the only area seen or the
            area hidden (see below). The area hidden or seen will be tile-based (hex or square, depending on map
            type).  If the selected area touches any portion of a tile, it is in the selected area and will be
            hidden/seen.</li>
            <li>Temporarily Show All: In case you lose track of what is where, you can toggle this on and off to
            show all the tiles on the map. Don't forget to hide your screen (turn off screen sharing) from your
            players first. Press this button again to deselect it and all the tiles that were hidden will be hidden
            again, including any changes you made (added hidden/shown tiles) while it was selected.</li>
            <li>Hide All But Selected: Usually, once you select the initial region that the PCs know, click
            this to hide the rest of the map. After that first use, you usually don't use this button again
            unless there is some reason the PCs would forget an area and you want to start the exploration over.</li>
            <li>Show Selected: This is probably the most commonly used button here (along with select area, which
            can be left on).  Once you already have the next area the PCs can see selected on the map, click this
            and that area will be shown.</li>
            <li>Hide Selected: Did you accidentally reveal too much of the map?  Or is there a reason the PCs
            no longer know an area? Select an area on the map and then click this button to hide that region.</li></ul>
            """;

    /**
     * Uses the same inline style rules as FOG_OF_WAR_INFO, written out again rather than shared,
     * so a style change must be made in both. The \s on the first line only adds a space before
     * the newline, which HTML rendering collapses. Each section opens with a p element, and its
     * lettered sub-items are broken with br elements. The sections are numbered 1 to 21 by hand,
     * and some text cites other sections by number, such as section 7 naming Section 8. Inserting
     * or removing a section therefore means renumbering the later ones and checking each
     * cross-reference.
     */
    public static final String LICENSE_TEXT =
            """
            <style type="text/css">p {font-family: Futura,Trebuchet MS,Arial,sans-serif; font-size:0.875em; padding: 0; margin: 0}\s
            h1,h2,h3 {font-family: Futura,Trebuchet MS,Arial,sans-serif; padding: 0; margin: 0}</style>
            <h3>End User Software License Agreement</h3>

            <p>PLEASE READ THIS AGREEMENT CAREFULLY. BY DOWNLOADING, COPYING, INSTALLING OR
            USING ALL OR ANY PORTION OF THIS SOFTWARE YOU AGREE TO BE BOUND BY ALL THE TERMS
            AND CONDITIONS OF THIS AGREEMENT. IF YOU DO NOT AGREE TO ALL THE TERMS AND
            CONDITIONS OF THIS AGREEMENT, THEN DO NOT PROCEED TO DOWNLOAED, COPY, INSTALL
            OR USE ALL OR ANY PORTION OF THIS SOFTWARE, IN WHICH CASE IF YOU ALREADY PURCHASED
            THIS SOFTWARE YOU MAY EITHER: (A) RETURN THIS SOFTWARE ALONG WITH PROOF OF
            PAYMENT TO THE PLACE YOU PURCHASED IT FOR A REFUND; OR (B) IF YOU PURCHASED THIS
            SOFTWARE DIRECTLY FROM THE MANUFACTURER'S WEBSITE AT WWW.VENDOR.EXAMPLE,
            YOU MAY FOLLOW THE RETURN INSTRUCTIONS ON SAID WEBSITE FOR A REFUND.

            <p>1. AGREEMENT. This End User Software License Agreement (referred to as 'Agreement') is
            made and entered into between a person, or an entity created by law, who is an initial or
            successor end user of this Software (referred to as 'You') and Quillcraft Studios, Inc., a corporation
            created under the laws of the Commonwealth of Virginia (referred to as 'Quillcraft'), in
            consideration of the mutual obligations described in this Agreement. The date of this
            Agreement shall be the date when You first downloaded, copied, installed or used this
            Software.

            <p>2. SOFTWARE. In this Agreement the word 'Software' shall mean:
            <br/>(a) all of the information with which this Agreement is provided, including but not
            limited to: (i) Quillcraft and bundled third party software code, files and other computer
            information whether fully or partially operational; (ii) sample and stock photographs, textual
            works, images, sounds, clip art and other artistic and written works bundled with Quillcraft and
            third party software code, files and other computer information, and (iii) related explanatory
            written materials and files;
            <br/>(b) copies of, and upgrades, updates, patches and additions to, such information
            provided to You, and
            <br/>(c) information that collectively may have registered and unregistered trade names and
            marks including but not limited to Worldographer(TM), Hexographer(TM), Cityographer(TM), and Dungeonographer(TM).

            <p>3. OWNERSHIP. This Software, together with any and all associated intellectual property rights,
            is owned by Quillcraft. This Software is licensed, not sold, to You; and Quillcraft reserves all rights
            not expressly granted to You in this Agreement. You own the media on which the Software is
            recorded, but Quillcraft retains ownership of the Software itself. By this Agreement You
            acknowledge and agree to comply with all provisions of applicable copyright, trademark,
            intellectual property, export control, and other laws in the United States, and treaties to which
            the United States is obligated, that preserve and protect Quillcraft's ownership and rights in
            connection with this Software.

            <p>4. LICENSE. If You purchased a code which activates a fully operational version of this
            Software, then You have a non-exclusive right to use this Software (referred to as 'License') in
            perpetuity during which You may (i) install and use this software on up to three computers or
            devices owned by You whether they be networked together or not; (ii) copy or transfer this
            Software from one computer or device owned by You to another computer or device owned by
            You, provided that after the transfer you uninstall this Software such that this Software is
            installed and usable on no more than three computers or devices owned by You; and (iii) copy
            or transfer this Software on up to three devices used exclusively for archival, backup and
            disaster recovery purposes.

            <p>5. LIMITED TERM. If You purchased a code which activates a fully operational version of this
            Software for a specific period of time (referred to as 'Term'), then the License granted to You
            by this Agreement shall only be for such Term; and upon the expiration of such Term this
            Software shall be automatically disabled; provided that the terms and conditions of this
            Agreement shall survive the expiration of such Term, and further provided that You may
            purchase and use a code which can re-activate this Software on either an unlimited or Term
            basis.

            <p>6. TRIAL VERSION. If You download, copy, install or use a trial version of this Software, which
            may be limited in one or more ways including but not limited to being partially operational or
            having a Term, then the License granted to You by this Agreement shall be subject to all the
            terms and conditions of this Agreement and You shall not have the right to use any feature or
            part of this Software that has been disabled nor use this Software after the Term has expired,
            provided that the terms and conditions of this Agreement shall survive the expiration of such
            Term.

            <p>7. PERMITTED USE. You may, subject to all the terms and conditions of this Agreement,
            including but not limited to the restrictions contained in Section 8 of this Agreement, use the
            Software, including the map icons included therein, to create original maps for publication in
            books, games or other media; Quillcraft requires that you include in such books, games or other\s
            media a citation on a credits page OR adjacent to or on the corner of the map that such maps were created using this Software, including reference to the
            appropriate registered and unregistered trade names and marks associated with this Software.
            "Map made using Worldographer<sup>tm</sup>" is a typical attribution.

            <p>8. RESTRICTIONS. You may not, nor allow any third party to, violate any of the terms and
            conditions of this Agreement, including the following restrictions:
            <br/>(a) You may only use this Software to legally reproduce materials, and therefore this
            License only grants You authority to reproduce non-copyrighted materials, materials in which
            you own the copyright, or materials you are authorized or legally permitted to reproduce;
            <br/>(b) You may not modify, translate, adapt, alter, or create derivative works from this
            Software;
            <br/>(c) You may not merge this Software with any other software or documentation;
            <br/>(d) You may not reverse engineer, decompile, disassemble or otherwise attempt to
            derive the source code of this Software;
            <br/>(e) YOU MAY NOT SELL, DISTRIBUTE, SUBLICENSE, RENT, LEASE, LEND, GIVE OR
            OTHERWISE TRANSFER THIS LICENSE, THIS SOFTWARE OR ANY CODE DESIGNED TO ACTIVATE
            THIS SOFTWARE, TO ANY PERSON OR ENTITY CREATED BY LAW; and
            <br/>(f) You may not copy, or allow others to copy, this Software for any use other than
            those expressly permitted by this Agreement.

            <p>9. TERMINATION. Your rights under this License will terminate automatically without notice
            form Quillcraft if you fail to comply with any of the terms and conditions of this Agreement. Upon
            termination of this License you shall cease all use of this Software and destroy all copies, full or
            partial, of this Software.

            <p>10. LIMITED WARRANTY ON MEDIA. If you purchased this Software on media, Quillcraft warrants
            the media on which this Software is recorded and delivered to be free from defects in materials
            and workmanship under normal use for a period of ninety (90) days from the date of the
            original retail purchase. Your exclusive remedy under this Section shall be, at Quillcraft's option, a
            refund of the purchase price or the replacement of this Software. THIS LIMITED WARRANTY
            AND ANY IMPLIED WARRANTEES ON THE MEDIA INCLUDING BUT NOT LIMITED TO, THE
            IMPLIED WARRANTIES OF MERCHANTABILITY, OF SATISFACTORY QUALITY, AND OF FITNESS
            FOR PARTICULAR PURPOSE, ARE LIMITED IN DURATION TO NINETY (90) DAYS FROM THE DATE
            OF ORIGNIAL RETAIL PURCHASE. THE LIMITED WARRANTY SET FORTH HEREIN IS THE ONLY
            WARRANTY MADE TO YOU AND IS PROVIDED IN LIEU OF ANY OTHER WARRANTIES (IF ANY)
            CREATED BY ANY DOCUMENTATION OR PACKAGING. THIS LIMITED WARRANTEE GIVES YOU
            SPECIFIC RIGHTS, AND YOU MAY ALSO HAVE OTHER RIGHTS WHICH VARY BY JURISDICTION.

            <p>11. DISCLAIMER OF WARRANTIES. YOU EXPRESSLEY ACKNOWLEGE AND AGREE THAT, TO THE
            EXTENT PERMITTED BY APPLICABLE LAW, USE OF THIS SOFTWARE IS AT YOUR SOLE RISK AND
            THAT THE ENTIRE RISK AS TO SATISFACTORY QUALITY, PERFORMANCE, ACCURACY AND EFFORT
            IS WITH YOU. EXCEPT FOR THE LIMITED WARRANTY FOR THE MEDIA SET FORTH IN SECTION 9
            ABOVE AND TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, THIS SOFTWARE IS
            PROVIDED 'AS IS,' WITH ALL FAULTS AND WITHOUT WARRANTY OF ANY KIND, AND QUILLCRAFT
            HEREBY DISCLAIMS ALL WARRANTIES AND CONDITIONS WITH RESPECT TO THIS SOFTWARE,
            EITHER EXPRESS, IMPLIED OR STATUATORY, INCLUDING BUT NOT LIMITED TO, THE IMPLIED
            WARRANTIES AND/OR CONDITIONS OF MERCHANTABILITY, OF SATISFACTORY QUALITY, OF
            FITNESS FOR A PARTICULAR PURPOSE, OF ACCURACY, OF QUIET ENJOYMENT, AND NON-
            INFRINGMENT OF THIRD PARTY RIGHTS. QUILLCRAFT DOES NOT WARRANT AGAINST
            INTERFERENCE WITH YOUR ENJOYMENT OF THIS SOFTWARE, THAT THE FUNCTIONS
            CONTAINED IN THIS SOFTWARE WILL MEET YOUR REQUIREMENTS, THAT THE OPERATION OF
            THIS SOFTWARE WILL BE UNINTERRUPTED OR ERROR-FREE, OR THAT DEFECTS IN THIS
            SOFTWARE WILL BE CORRECTED.

            <p>12. LIMITATION OF LIABILITY. TO THE EXTENT NOT PROHIBITED BY APPLICABLE LAW, IN NO
            EVENT SHALL QUILLCRAFT BE LIABLE FOR PERSONAL INJURY, OR ANY INCIDENTAL, SPECIAL,
            INDIRECT OR CONSEQUENTIAL DAMAGES WHATSOEVER, INCLUDING, WITHOUT LIMITATION,
            DAMAGES FOR LOSS OF PROFITS, LOSS OF DATA, BUSINESS INTERRUPTION OR ANY OTHER
            COMMERCIAL DAMAGES OR LOSSES, ARISING OUT OF OR RELATED TO YOUR USE OR INABILITY
            TO USE THIS SOFTWARE, HOWEVER CAUSED, REGARDLESS OF THE THEORY OF LIABILITY
            (CONTRACT, TORT OR OTHERWISE) AND EVEN IF QUILLCRAFT HAS BEEN ADVISED OF THE
            POSSIBILITY OF SUCH DAMAGES. SOME JURISDICTIONS DO NOT ALLOW THE LIMITATION OF
            LIABILITY FOR PERSONAL INJURY, OR OF INCIDENTAL OR CONSEQUENTIAL DAMAGES, SO THIS
            LIMITATION MAY NOT APPLY TO YOU. IN NO EVENT SHALL QUILLCRAFT'S TOTAL LIABILITY TO YOU
            FOR ALL DAMAGES (OTHER THAN AS MAY BE REQUIRED BY APPLICABLE LAW IN CASES
            INVOLVING PERSONAL INJURY) EXCEED THE AMOUNT OF FIFTY DOLLARS ($50.00). THE
            FOREGOING LIMITATIONS WILL APPLY EVEN IF THE ABOVE STATED REMEDY FAILS OF ITS
            ESSENTIAL PURPOSE.

            <p>13. GOVERNMENT END USERS. This Software is within the definitions of 'Commercial Items,'
            'Commercial Computer Software' and 'Commercial Computer Software Documentation' as
            such terms are used in United States federal law, and therefore this Software shall only be
            licensed to United States government end users only as Commercial Items and with only those
            rights as are granted to all other end users pursuant to the terms and conditions of this
            Agreement.

            <p>14. PATENT AND COPYRIGHT INDEMNITY. Quillcraft shall have no liability for any claim of
            infringement based on any computer code within this Software which was not created by
            Quillcraft; or on the combination, operation or use of this Software with programs or data not
            furnished by Quillcraft. In the event this Software is enjoined or otherwise restricted by a court of
            competent jurisdiction, Quillcraft shall have the option, at its expense, to:
            <br/>(a) modify this Software to cause it to become non-infringing;
            <br/>(b) obtain for You a license to continue using this Software;
            <br/>(c) substitute all or part of this Software with other reasonably comparable Software; or
            <br/>(d) terminate this License.

            <p>15. SUPPORT. At any time and without notice to You, Quillcraft has the right under this
            Agreement to cease technical or other support of this Software; and in connection with any
            future Term extensions, upgrades, updates, patches or additions to this Software, Quillcraft has
            the right to alter prices, features, specifications, capabilities, functions, licensing terms, release
            dates, general availability or other characteristics of this Software.

            <p>16. ENTIRE AGREEMENT. This Agreement, including any addendum or amendment to this
            Agreement which is included with any Term extensions, upgrades, updates, patches or
            additions to this Software, is the entire agreement between You and Quillcraft relating to this
            Software, and together they supersede all prior or contemporaneous oral or written
            communications, advertisements, proposals, and representations with respect to this Software
            or any other subject matter covered by this Agreement.

            <p>17. SEVERABILITY. If any provision of this Agreement is held to be void, invalid, unenforceable
            or illegal, the other provisions shall continue in full force and effect. Any incidence of waiver or
            breech by Quillcraft of any term or condition of this Agreement shall not constitute a waiver of
            the same or any other of the terms and conditions of this Agreement. All terms and conditions
            of this Agreement survive any expiration of the Term of this Agreement or any other
            termination of this Agreement.

            <p>18. NOTICES. All warranty or other matters regarding this Agreement and the License granted
            hereunder shall be addressed to Quillcraft Studios, Inc., 100 Sample Road, Exampleton, VA
            00000.

            <p>19. ASSIGNMENT. Quillcraft may assign any and all of Quillcraft's rights, duties and obligations
            under this Agreement to a third party at any time without notice to You.

            <p>20. GOVERNING LAW. This Agreement, together with the License and the limitations of
            warranties contained herein, shall be governed by the laws of the Commonwealth of Virginia in
            the United States of America.

            <p>21. JURISDICTION. The federal and state courts located in the Commonwealth of Virginia in the
            United States of America shall have exclusive jurisdiction over any disputes between You and
            Quillcraft arising out of this Agreement or pertaining to the subject matter hereof.
            """;
}
