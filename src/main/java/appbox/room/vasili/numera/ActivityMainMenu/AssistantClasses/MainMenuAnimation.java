/*
 * Builds per-frame drawable and text tables for the main menu's panels, then writes one frame at a
 * time into the views of an ActivityMainBinding. initiateMainMenuAnimations must run before any
 * animation method, because every table is null until it fills them. It also reads the stored game
 * statistics from the "numero" preferences into the text tables at that moment. The caller owns
 * the timing and passes each Begining/Destination method a frame index; the method writes the
 * matching entry of each table to its panel's buttons. Stat lines are built by appending one chunk
 * per frame and erased by trimming one character per frame.
 */
package appbox.room.vasili.numera.ActivityMainMenu.AssistantClasses;

import android.content.Context;
import android.content.SharedPreferences;

import appbox.room.vasili.numera.R;
import appbox.room.vasili.numera.databinding.ActivityMainBinding;

public class MainMenuAnimation {
    /**
     * Opened by the constructor; in this class it is only read, inside initiateMainMenuAnimations.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Each panel indexes all its gallery arrays with the same frame number, and most arrays end
     * with R.drawable.emty.
     */
    public int galleryTutorial[], galleryCred[], galleryAchiev[], galleryMusic[], gallerySound[], galleryNewG[], galleryCredits[], galleryCredits2[];
    public int galleryCont[], galleryPlay[], galleryCasual[], galleryEasy[], galleryNormal[], galleryHard[], galleryRandom[], galleryBack[];
    /**
     * Each text table has 11 chunks: index 0 is the stored count, index 1 is ": ", and the label
     * pieces sit above them in reverse order, so appending from the top index down builds label,
     * colon, count.
     */
    public String gallerytextV1[], gallerytextV2[], gallerytextV3[], gallerytextV4[], gallerytextV5[];

    public MainMenuAnimation(Context context) {
        // Constructing the object reads no values; the counts are fetched later from this
        // preferences file.
        prefs = context.getSharedPreferences("numero", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    /**
     * The counts are turned into strings once, here, so a statistic saved afterwards shows only
     * after this method runs again.
     */
    public void initiateMainMenuAnimations() {
        // galleryPlay has 13 entries and sets the frame bound for the whole main panel; indices 9
        // to 11 switch to numbered variants and index 12 is emty.
        galleryPlay = new int[]{R.drawable.buttonplay, R.drawable.buttonplay, R.drawable.buttonplay,
                R.drawable.buttonplay, R.drawable.buttonplay, R.drawable.buttonplay,
                R.drawable.buttonplay, R.drawable.buttonplay, R.drawable.buttonplay,
                R.drawable.buttonplay11, R.drawable.buttonplay12, R.drawable.buttonplay13,
                R.drawable.emty};
        galleryAchiev = new int[]{R.drawable.buttonachiev, R.drawable.buttonachiev, R.drawable.buttonachiev,
                R.drawable.buttonachiev5, R.drawable.buttonachiev5, R.drawable.buttonachiev7,
                R.drawable.buttonachiev8, R.drawable.buttonachiev9, R.drawable.buttonachiev10,
                R.drawable.emty, R.drawable.emty, R.drawable.emty, R.drawable.emty};
        galleryCred = new int[]{R.drawable.buttoncred, R.drawable.buttoncred3, R.drawable.buttoncred4,
                R.drawable.buttoncred5, R.drawable.buttoncred6, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty, R.drawable.emty};
        // gallerySound and galleryMusic hold emty in all 14 entries, so every frame gives those
        // two buttons the same drawable; being longer than galleryPlay, they stay in range under
        // its bound.
        gallerySound = new int[]{R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty};
        galleryMusic = new int[]{R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty};
        // galleryCont has 10 entries and bounds the play panel; galleryNewG, galleryCasual and
        // galleryTutorial also have 10, and galleryBack has 14, so every index under the bound is
        // valid.
        galleryCont = new int[]{R.drawable.buttoncont, R.drawable.buttoncont,
                R.drawable.buttoncont, R.drawable.buttoncont5, R.drawable.buttoncont5, R.drawable.buttoncont7, R.drawable.buttoncont7,
                R.drawable.buttoncont9, R.drawable.buttoncont10, R.drawable.emty};
        galleryNewG = new int[]{R.drawable.buttonnewgame, R.drawable.buttonnewgame,
                R.drawable.buttonnewgame, R.drawable.buttonnewgame5,
                R.drawable.buttonnewgame5, R.drawable.buttonnewgame7,
                R.drawable.buttonnewgame8, R.drawable.buttonnewgame9,
                R.drawable.emty, R.drawable.emty};
        galleryCasual = new int[]{R.drawable.buttoncasual, R.drawable.buttoncasual,
                R.drawable.buttoncasual, R.drawable.buttoncasual5, R.drawable.buttoncasual6, R.drawable.buttoncasual6,
                R.drawable.buttoncasual8, R.drawable.emty, R.drawable.emty, R.drawable.emty};
        galleryTutorial = new int[]{R.drawable.buttontutorial2, R.drawable.buttontutorial3,
                R.drawable.buttontutorial4, R.drawable.buttontutorial4, R.drawable.buttontutorial6, R.drawable.buttontutorial6, R.drawable.buttontutorial8, R.drawable.emty, R.drawable.emty, R.drawable.emty};
        // Shared by buttonBack on the play panel and buttonBackDiff on the difficulty panel; its
        // 14 entries cover both bounds, 10 and 9.
        galleryBack = new int[]{R.drawable.buttonback2, R.drawable.buttonback3,
                R.drawable.emty, R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty, R.drawable.emty, R.drawable.emty,
                R.drawable.emty};

        // galleryEasy has 9 entries and bounds the difficulty panel; galleryNormal, galleryHard
        // and galleryRandom match that length.
        galleryEasy = new int[]{R.drawable.buttoneasy, R.drawable.buttoneasy,
                R.drawable.buttoneasy, R.drawable.buttoneasy, R.drawable.buttoneasy, R.drawable.buttoneasy, R.drawable.buttoneasy,
                R.drawable.buttoneasy9, R.drawable.emty};
        galleryNormal = new int[]{R.drawable.buttonnormal, R.drawable.buttonnormal,
                R.drawable.buttonnormal, R.drawable.buttonnormal, R.drawable.buttonnormal, R.drawable.buttonnormal,
                R.drawable.buttonnormal8, R.drawable.buttonnormal9, R.drawable.emty};
        galleryHard = new int[]{R.drawable.buttonhard, R.drawable.buttonhard,
                R.drawable.buttonhard, R.drawable.buttonhard5, R.drawable.buttonhard6,
                R.drawable.buttonhard7, R.drawable.emty, R.drawable.emty, R.drawable.emty};
        galleryRandom = new int[]{R.drawable.buttonrandom2, R.drawable.buttonrandom3,
                R.drawable.buttonrandom4, R.drawable.buttonrandom4, R.drawable.buttonrandom6, R.drawable.buttonrandom7, R.drawable.emty,
                R.drawable.emty, R.drawable.emty};


        // 13 entries, credits2 through credits13 and then emty; galleryCredits2 below reverses the
        // images but ends on credits instead of emty.
        galleryCredits = new int[]{R.drawable.credits2, R.drawable.credits3,
                R.drawable.credits4, R.drawable.credits5, R.drawable.credits6,
                R.drawable.credits7, R.drawable.credits8, R.drawable.credits9,
                R.drawable.credits10, R.drawable.credits11, R.drawable.credits12,
                R.drawable.credits13, R.drawable.emty};
        galleryCredits2 = new int[]{R.drawable.credits13,  R.drawable.credits12, R.drawable.credits11,
                R.drawable.credits10,R.drawable.credits9,R.drawable.credits8, R.drawable.credits7,R.drawable.credits6,
                R.drawable.credits5, R.drawable.credits4, R.drawable.credits3, R.drawable.credits2,
                R.drawable.credits};

        // Example: appending indices 10 down to 0 adds "" three times, then "GA", "ME", "S ",
        // "PL", "AY", "ED", ": " and the count, so a count of 7 gives "GAMES PLAYED: 7".
        gallerytextV1 = new String[]{prefs.getInt("gamesPlayed", 0) + "", ": ", "ED", "AY", "PL", "S ", "ME", "GA", "", "", ""};
        gallerytextV2 = new String[]{prefs.getInt("wins", 0) + "", ": ", "NS", "WI", "", "", "", "", "", "", ""};
        gallerytextV3 = new String[]{prefs.getInt("boardsCleared", 0) + "", ": ", "ED", "AR", "LE", " C", "DS", "AR", "BO", "", ""};
        gallerytextV4 = new String[]{prefs.getInt("movesMade", 0) + "", ": ", "DE", "MA", "S ", "VE", "MO", "", "", "", ""};
        gallerytextV5 = new String[]{prefs.getInt("bestScore", 0) + "", ": ", "RE", "CO", " S", "ST", "BE", "", "", "", ""};


    }

    /**
     * frame must not be negative, because only the upper bound is checked and a negative index
     * throws ArrayIndexOutOfBoundsException. Frames of 13 or more change nothing, so the buttons
     * keep the last frame written.
     */
    public void mainBeginingAnimation(int frame, ActivityMainBinding binding) {
        if (frame < galleryPlay.length) {
            binding.buttonPlay.setBackgroundResource(galleryPlay[frame]);
            binding.buttonInventions.setBackgroundResource(galleryAchiev[frame]);
            binding.buttonOptions.setBackgroundResource(galleryCred[frame]);
            binding.buttonMusic.setBackgroundResource(galleryMusic[frame]);
            binding.buttonSound.setBackgroundResource(gallerySound[frame]);
        }
    }

    /**
     * Same writes as mainBeginingAnimation, but the lower bound lets a countdown run past zero
     * without throwing.
     */
    public void mainDestinationAnimation(int frame, ActivityMainBinding binding) {
        if (frame > -1 && frame < galleryPlay.length) {
            binding.buttonPlay.setBackgroundResource(galleryPlay[frame]);
            binding.buttonInventions.setBackgroundResource(galleryAchiev[frame]);
            binding.buttonOptions.setBackgroundResource(galleryCred[frame]);
            binding.buttonMusic.setBackgroundResource(galleryMusic[frame]);
            binding.buttonSound.setBackgroundResource(gallerySound[frame]);
        }

    }

    /**
     * frame must not be negative; the bound is galleryCont's 10 entries.
     */
    public void playBeginingAnimation(int frame, ActivityMainBinding binding) {
        if (frame < galleryCont.length) {
            binding.buttonContinue.setBackgroundResource(galleryCont[frame]);
            binding.buttonNewGame.setBackgroundResource(galleryNewG[frame]);
            binding.buttonTutorial.setBackgroundResource(galleryTutorial[frame]);
            binding.buttonBack.setBackgroundResource(galleryBack[frame]);
            binding.buttonCasual.setBackgroundResource(galleryCasual[frame]);
        }
    }

    public void playDestinationAnimation(int frame, ActivityMainBinding binding) {
        if (frame > -1 && frame < galleryCont.length) {
            binding.buttonContinue.setBackgroundResource(galleryCont[frame]);
            binding.buttonNewGame.setBackgroundResource(galleryNewG[frame]);
            binding.buttonTutorial.setBackgroundResource(galleryTutorial[frame]);
            binding.buttonBack.setBackgroundResource(galleryBack[frame]);
            binding.buttonCasual.setBackgroundResource(galleryCasual[frame]);
        }
    }

    /**
     * frame must not be negative; the bound is galleryEasy's 9 entries, so buttonBackDiff uses
     * only galleryBack's first 9.
     */
    public void difBeginingAnimation(int frame, ActivityMainBinding binding) {
        if (frame < galleryEasy.length) {
            binding.buttonEasyDif.setBackgroundResource(galleryEasy[frame]);
            binding.buttonNormalDif.setBackgroundResource(galleryNormal[frame]);
            binding.buttonHardDif.setBackgroundResource(galleryHard[frame]);
            binding.buttonRandomDif.setBackgroundResource(galleryRandom[frame]);
            binding.buttonBackDiff.setBackgroundResource(galleryBack[frame]);
        }
    }

    public void difDestinationAnimation(int frame, ActivityMainBinding binding) {
        if (frame > -1 && frame < galleryEasy.length) {
            binding.buttonEasyDif.setBackgroundResource(galleryEasy[frame]);
            binding.buttonNormalDif.setBackgroundResource(galleryNormal[frame]);
            binding.buttonHardDif.setBackgroundResource(galleryHard[frame]);
            binding.buttonRandomDif.setBackgroundResource(galleryRandom[frame]);
            binding.buttonBackDiff.setBackgroundResource(galleryBack[frame]);
        }
    }

    /**
     * The bound 25 is unrelated to any table length. Each call under 25 removes the last character
     * of all six stat lines, so a line empties only if it is no longer than the number of such
     * calls. Example: "GAMES PLAYED: 7" has 15 characters and is empty after 15 calls.
     */
    public void achievBeginingAnimation(int frame, ActivityMainBinding binding) {

        if (frame < 25) {
            // The length check keeps substring(0, -1) from throwing once a line is already empty,
            // so extra calls do nothing.
            if (binding.textViewInv1.getText().toString().length() > 0)
                binding.textViewInv1.setText(binding.textViewInv1.getText().toString().substring(0, binding.textViewInv1.getText().toString().length() - 1));
            if (binding.textViewInv2.getText().toString().length() > 0)
                binding.textViewInv2.setText(binding.textViewInv2.getText().toString().substring(0, binding.textViewInv2.getText().toString().length() - 1));
            if (binding.textViewInv3.getText().toString().length() > 0)
                binding.textViewInv3.setText(binding.textViewInv3.getText().toString().substring(0, binding.textViewInv3.getText().toString().length() - 1));
            if (binding.textViewInv4.getText().toString().length() > 0)
                binding.textViewInv4.setText(binding.textViewInv4.getText().toString().substring(0, binding.textViewInv4.getText().toString().length() -1));
            if (binding.textViewInv5.getText().toString().length() > 0)
                binding.textViewInv5.setText(binding.textViewInv5.getText().toString().substring(0, binding.textViewInv5.getText().toString().length() - 1));

            // textViewInv6 is trimmed along with the others, although achievDestinationAnimation
            // never appends to it.
            if (binding.textViewInv6.getText().toString().length() > 0)
                binding.textViewInv6.setText(binding.textViewInv6.getText().toString().substring(0, binding.textViewInv6.getText().toString().length() -1));
        }
    }

    public void achievDestinationAnimation(int frame, ActivityMainBinding binding) {

        // All five text tables have 11 entries, so this single bound covers them.
        if (frame > -1 && frame < gallerytextV1.length) {

            // Text is appended one chunk per frame, so frames must be fed from 10 down to 0 exactly
            // once, as destinationAnimation does; repeating a frame duplicates its chunk.
            // textViewInv6 has no text array and is never filled here.
            binding.textViewInv1.setText(binding.textViewInv1.getText().toString() + gallerytextV1[frame]);
            binding.textViewInv2.setText(binding.textViewInv2.getText().toString() + gallerytextV2[frame]);
            binding.textViewInv3.setText(binding.textViewInv3.getText().toString() + gallerytextV3[frame]);
            binding.textViewInv4.setText(binding.textViewInv4.getText().toString() + gallerytextV4[frame]);
            binding.textViewInv5.setText(binding.textViewInv5.getText().toString() + gallerytextV5[frame]);

        }
    }

    /**
     * frame must not be negative; frame 12, the last valid one, shows emty.
     */
    public void credBeginingAnimation(int frame, ActivityMainBinding binding) {
        if (frame < galleryCredits.length)
            binding.menuOptions.setBackgroundResource(galleryCredits[frame]);
    }

    public void credDestinationAnimation(int frame, ActivityMainBinding binding) {

        // Example with length 13: frame 1 reads galleryCredits2[12], which is credits, and frame
        // 12 reads index 1, which is credits12. Frame 0 is excluded because it would read index
        // 13, past the end, so the last image this method can show is credits, at frame 1.
        if (frame > 0 && frame < galleryCredits.length)
            binding.menuOptions.setBackgroundResource(galleryCredits2[galleryCredits.length - frame]);

    }


}
