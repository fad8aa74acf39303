/*
 * Sizes and places every main-menu view as a fraction of the screen size in pixels, and switches
 * each menu panel between usable and unusable. putInPosition shows only menuMain, disables every
 * other panel's controls, enables the main panel, then sets widths, heights and absolute X/Y
 * positions computed from size.x and size.y. Each Enable method makes a panel visible and its
 * controls enabled; each Unable method only disables them and leaves visibility to the caller.
 * buttonBack1 is switched by both the credits and the privacy methods, so whichever of them runs
 * last decides its state.
 */
package appbox.room.vasili.numera.ActivityMainMenu.AssistantClasses;

import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import appbox.room.vasili.numera.databinding.ActivityMainBinding;

public class MainMenuCanvas {
    /**
     * Every method writes into this binding's views; nothing is cached apart from this reference.
     */
    ActivityMainBinding binding;

    public MainMenuCanvas(ActivityMainBinding binding){
        this.binding=binding;
    }
    /**
     * Worked figures in the comments below assume a 1080 by 1920 pixel size; integer division
     * drops fractions throughout.
     */
    public void putInPosition(Point size) {
        binding.menuMain.setVisibility(View.VISIBLE);
        binding.menuInventions.setVisibility(View.INVISIBLE);
        binding.menuPlay.setVisibility(View.INVISIBLE);
        binding.menuOptions.setVisibility(View.INVISIBLE);
        binding.menuPrivacy.setVisibility(View.INVISIBLE);
        binding.menuDiff.setVisibility(View.INVISIBLE);

        // The Unable calls change only enabled state, so the setVisibility calls above are what
        // actually hide the other panels.
        setDiffUnable();
        setAchUnable();
        setCredUnable();
        setPrivacyUnable();
        setPlayUnable();

        setMainEnable();


        // The stat text size is a pixel fraction of the width, such as 1080/25 = 43 px, so it is
        // set in pixels and keeps the same share of each row on every screen density.
        binding.textViewInv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.x/25);
        binding.textViewInv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.x/25);
        binding.textViewInv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.x/25);
        binding.textViewInv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.x/25);
        binding.textViewInv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.x/25);
        binding.textViewInv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.x/25);

        RelativeLayout.LayoutParams lopMain, lopIcon, lopPlay, lopDiff;
        // Separate LayoutParams objects per size group; views sharing one object share its width
        // and height, so editing lopMain later resizes every main button and stat line together.
        lopMain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lopPlay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lopIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lopDiff = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //play layout
        lopMain.width = size.x * 9 / 10;
        // (1080 * 9) / 52 = 186, so each main button is 972 by 186 px.
        lopMain.height = size.x * 9 / 52;
        binding.buttonPlay.setLayoutParams(lopMain);
        binding.buttonInventions.setLayoutParams(lopMain);
        binding.buttonOptions.setLayoutParams(lopMain);

        binding.buttonPlay.setX(0);
        binding.buttonPlay.setY(size.y / 3);
        binding.buttonInventions.setX(0);
        // Rows sit (size.x*9)/42 and (size.x*9)/22 below size.y/3, which is 640, 871 and 1081 at
        // 1080 by 1920, leaving a 45 px gap under each 186 px button.
        binding.buttonInventions.setY((size.y / 3) + ((size.x * 9) / 42));
        binding.buttonOptions.setX(0);
        binding.buttonOptions.setY((size.y / 3) + ((size.x * 9) / 22));


        lopIcon.width = size.x * 9 / 52;
        lopIcon.height = size.x * 9 / 52;
        binding.buttonMusic.setLayoutParams(lopIcon);
        binding.buttonSound.setLayoutParams(lopIcon);
        // The icons are 186 px square; music sits at x 202 and sound at 607 - 36 = 571, both at y
        // 1536.
        binding.buttonMusic.setX((size.x * 3) / 16);
        binding.buttonMusic.setY((size.y * 8) / 10);

        binding.buttonSound.setX(((size.x * 9) / 16)-(size.x/30) );
        binding.buttonSound.setY((size.y * 8) / 10);


        // At 1080 wide this is 113 px high by 216 px wide.
        lopDiff.height = (size.x * 9) / 86;
        lopDiff.width = (size.x) / 5;
        binding.buttonEasyDif.setLayoutParams(lopDiff);
        binding.buttonNormalDif.setLayoutParams(lopDiff);
        binding.buttonHardDif.setLayoutParams(lopDiff);
        // The random button takes lopPlay, the wider play-menu size, so it is shifted left by
        // size.x/15 below to stay roughly centered with the others.
        binding.buttonRandomDif.setLayoutParams(lopPlay);
        binding.buttonBackDiff.setLayoutParams(lopDiff);

        // Difficulty rows start at size.y/3 and step by size.y/10: 640, 832, 1024, 1216 and 1408
        // at 1920 high.
        binding.buttonEasyDif.setX((size.x/ 4) + ((size.x / 10)));
        binding.buttonEasyDif.setY(size.y / 3);
        binding.buttonNormalDif.setX((size.x/ 4) + (size.x / 10));
        binding.buttonNormalDif.setY((size.y / 3) + (size.y / 10));
        binding.buttonHardDif.setX((size.x/ 4) + (size.x / 10));
        binding.buttonHardDif.setY((size.y / 3) + ((size.y * 2) / 10));
        // At 1080 wide x is 378 - 72 = 306; with lopPlay's 360 px width its center is 486, the
        // same as the 216 px buttons placed at 378.
        binding.buttonRandomDif.setX((size.x/ 4) + (size.x / 10)-size.x/15);
        binding.buttonRandomDif.setY((size.y / 3) + ((size.y * 3) / 10));
        binding.buttonBackDiff.setX((size.x/ 4) + (size.x / 10));
        binding.buttonBackDiff.setY((size.y / 3) + ((size.y * 4) / 10));


        // backinv shares lopDiff, so it follows any change to the difficulty button size.
        binding.backinv.setLayoutParams(lopDiff);
        binding.textViewInv1.setLayoutParams(lopMain);
        binding.textViewInv2.setLayoutParams(lopMain);
        binding.textViewInv3.setLayoutParams(lopMain);
        binding.textViewInv4.setLayoutParams(lopMain);
        binding.textViewInv5.setLayoutParams(lopMain);
        binding.textViewInv6.setLayoutParams(lopMain);
        binding.backinv.setX(size.x / 4 + size.x / 10);
        binding.backinv.setY((size.y / 5) + ((size.y * 6) / 10));
        // Stat lines start at size.y/5 and step by size.y/10, 384 to 1344 at 1920 high; backinv
        // sits one row lower, at 1536.
        binding.textViewInv1.setX(0);
        binding.textViewInv1.setY(size.y / 5);
        binding.textViewInv2.setX(0);
        binding.textViewInv2.setY((size.y / 5) + (size.y / 10));
        binding.textViewInv3.setX(0);
        binding.textViewInv3.setY((size.y / 5) + ((size.y * 2) / 10));
        binding.textViewInv4.setX(0);
        binding.textViewInv4.setY((size.y / 5) + ((size.y * 3) / 10));
        binding.textViewInv5.setX(0);
        binding.textViewInv5.setY((size.y / 5) + ((size.y * 4) / 10));
        binding.textViewInv6.setX(0);
        binding.textViewInv6.setY((size.y / 5) + ((size.y * 5) / 10));

        // buttonRandomDif already holds this same object, so it takes these 113 by 360 px values
        // at its next layout pass even though they are set after its setLayoutParams call.
        lopPlay.height = (size.x * 9) / 86;
        lopPlay.width = (size.x) / 3;
        binding.buttonContinue.setLayoutParams(lopPlay);
        binding.buttonNewGame.setLayoutParams(lopPlay);
        binding.buttonCasual.setLayoutParams(lopPlay);
        binding.buttonTutorial.setLayoutParams(lopPlay);
        binding.buttonBack.setLayoutParams(lopDiff);
        // Play buttons start at x 297 and are 360 wide, centered at 477; buttonBack is 216 wide at
        // x 360, centered at 468.
        binding.buttonContinue.setX(size.x / 4 + size.x / 40);
        binding.buttonContinue.setY(size.y / 3);
        binding.buttonNewGame.setX(size.x / 4 + size.x / 40);
        binding.buttonNewGame.setY((size.y / 3) + (size.y / 10));
        binding.buttonCasual.setX(size.x / 4 + size.x / 40);
        binding.buttonCasual.setY((size.y / 3) + ((size.y * 2) / 10));
        binding.buttonTutorial.setX(size.x / 4 + size.x / 40);
        binding.buttonTutorial.setY((size.y / 3) + ((size.y * 3) / 10));
        binding.buttonBack.setX(size.x / 4 + size.x / 12);
        binding.buttonBack.setY((size.y / 3) + ((size.y * 4) / 10));

        // buttonBack1 sits at row 5, 640 + 960 = 1600 at 1920 high, one row below buttonPrivacy.
        binding.buttonBack1.setLayoutParams(lopDiff);
        binding.buttonBack1.setX(size.x / 4 + size.x / 10);
        binding.buttonBack1.setY((size.y / 3) + ((size.y * 5) / 10));

        binding.buttonPrivacy.setLayoutParams(lopDiff);
        binding.buttonPrivacy.setX(size.x / 4 + size.x / 10);
        // buttonPrivacy shares row 4 with buttonBack, but the two sit on different panels.
        binding.buttonPrivacy.setY((size.y / 3) + ((size.y * 4) / 10));

    }

    /**
     * Makes menuMain visible; setMainUnable does not hide it again.
     */
    public void setMainEnable() {
        binding.menuMain.setEnabled(true);
        binding.menuMain.setVisibility(View.VISIBLE);
        binding.buttonPlay.setEnabled(true);
        binding.buttonInventions.setEnabled(true);
        binding.buttonOptions.setEnabled(true);
        binding.buttonMusic.setEnabled(true);
        binding.buttonSound.setEnabled(true);
        binding.menuMain.setEnabled(true);
    }

    /**
     * The panel stays visible but ignores input until the caller hides it.
     */
    public void setMainUnable() {
        binding.menuMain.setEnabled(false);
        binding.buttonPlay.setEnabled(false);
        binding.buttonInventions.setEnabled(false);
        binding.buttonOptions.setEnabled(false);
        binding.buttonMusic.setEnabled(false);
        binding.buttonSound.setEnabled(false);
        binding.menuMain.setEnabled(false);
    }

    public void setDiffEnable() {
        binding.menuDiff.setEnabled(true);
        binding.menuDiff.setVisibility(View.VISIBLE);
        binding.buttonEasyDif.setEnabled(true);
        binding.buttonNormalDif.setEnabled(true);
        binding.buttonHardDif.setEnabled(true);
        binding.buttonRandomDif.setEnabled(true);
        binding.buttonBackDiff.setEnabled(true);
        binding.menuDiff.setEnabled(true);
    }

    public void setDiffUnable() {
        binding.menuDiff.setEnabled(false);
        binding.buttonEasyDif.setEnabled(false);
        binding.buttonNormalDif.setEnabled(false);
        binding.buttonHardDif.setEnabled(false);
        binding.buttonRandomDif.setEnabled(false);
        binding.buttonBackDiff.setEnabled(false);
        binding.menuDiff.setEnabled(false);
    }

    public void setPlayEnable() {
        //menuPlay
        binding.menuPlay.setEnabled(true);
        binding.menuPlay.setVisibility(View.VISIBLE);
        binding.buttonNewGame.setEnabled(true);
        binding.buttonCasual.setEnabled(true);
        binding.buttonTutorial.setEnabled(true);
        binding.buttonBack.setEnabled(true);
        binding.buttonContinue.setEnabled(true);
        binding.menuPlay.setEnabled(true);
    }

    public void setPlayUnable() {
        //menuPlay
        binding.menuPlay.setEnabled(false);
        binding.buttonNewGame.setEnabled(false);
        binding.buttonCasual.setEnabled(false);
        binding.buttonTutorial.setEnabled(false);
        binding.buttonBack.setEnabled(false);
        binding.buttonContinue.setEnabled(false);
        binding.menuPlay.setEnabled(false);
    }

    /**
     * backinv is the only control switched here; the stat text views are left alone.
     */
    public void setAchEnable() {
        binding.menuInventions.setEnabled(true);
        binding.menuInventions.setVisibility(View.VISIBLE);
        binding.backinv.setEnabled(true);
        binding.menuInventions.setEnabled(true);
    }

    public void setAchUnable() {
        binding.menuInventions.setEnabled(false);
        binding.backinv.setEnabled(false);
        binding.menuInventions.setEnabled(false);
    }

    /**
     * buttonPrivacy is enabled here rather than in setPrivacyEnable.
     */
    public void setCredEnable() {
        binding.menuOptions.setEnabled(true);
        binding.menuOptions.setVisibility(View.VISIBLE);
        binding.buttonBack1.setEnabled(true);
        binding.menuOptions.setEnabled(true);
        binding.buttonPrivacy.setEnabled(true);
    }

    public void setCredUnable() {
        binding.menuOptions.setEnabled(false);
        binding.buttonBack1.setEnabled(false);
        binding.menuOptions.setEnabled(false);
        binding.buttonPrivacy.setEnabled(false);
    }

    /**
     * buttonBack1 is shared with the credits panel, so calling setCredUnable after this also
     * disables the back button here.
     */
    public void setPrivacyEnable() {
        binding.menuPrivacy.setEnabled(true);
        binding.menuPrivacy.setVisibility(View.VISIBLE);
        binding.buttonBack1.setEnabled(true);
    }

    /**
     * Disabling buttonBack1 here also disables it for the credits panel until setCredEnable runs.
     */
    public void setPrivacyUnable() {
        binding.menuPrivacy.setEnabled(false);
        binding.buttonBack1.setEnabled(false);
    }

}
