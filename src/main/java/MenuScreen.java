/*
 * Builds a main menu of three fixed entries plus up to two optional ones, depending on what
 * InputState reports as available. It draws the entries as buttons centered in the content area
 * and lets keys or pointer events pick one. The static arrays are shared between steps: init fills
 * itemIds, draw records each row's top, and the pointer handlers test against those tops. Key 5 or
 * 7 dispatches on the selected entry's text id.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen {
   /**
    * Holds -2 until init copies ScreenManager.nextScreenId; reset and getId both rely on it.
    */
   public static int menuId;


   private static int selectedIndex;
   private static int itemCount;
   private static int[] itemTops;


   // text ids of the menu entries, in display order
   private static int[] itemIds;
   static {
      menuId = -2;
   }

   public final void init() {
      menuId = ScreenManager.nextScreenId;
      titleId = 5;
      leftCommandId = 7;
      rightCommandId = 8;
      setLayoutMode(0);
      itemCount = 0;
      selectedIndex = 0;
      // Capacity 5 equals the most entries init can add: two optional plus three fixed.
      itemIds = new int[5];
      if(InputState.isResumeAvailable()) {
         itemIds[itemCount] = 64;
         ++itemCount;
      }

      if(InputState.isExtrasAvailable()) {
         itemIds[itemCount] = 65;
         ++itemCount;
      }

      itemIds[itemCount] = 66;
      ++itemCount;
      itemIds[itemCount] = 67;
      ++itemCount;
      itemIds[itemCount] = 68;
      ++itemCount;
      // Sized to the entry count but only filled by draw, so pointer hits before the first repaint
      // test against zero tops.
      itemTops = new int[itemCount];
   }

   public final void draw(Graphics graphics) {
      if(layoutPending) {
         layoutPending = false;
         doLayout();
      }

      if(repaintPending) {
         repaintPending = false;

         try {
            drawBackground(graphics);
            drawHeader(graphics);
            int itemHeight = Ui.images[6].getHeight() + 2;
            // center the list vertically
            int y = (height - itemHeight * itemCount) / 2;

            // Tops are kept relative to the content area. With height 200, rows 22 high and
            // 5 items, the first top is (200 - 110) / 2 = 45.
            for(int index = 0; index < itemCount; ++index) {
               drawButton(graphics, y, Ui.texts[itemIds[index]], selectedIndex == index);
               // The top is stored while drawing so pointer handling uses the same geometry that
               // is on screen.
               itemTops[index] = y;
               y += itemHeight;
            }
            return;
         } catch (Exception e) {
            new StringBuffer().append("This error should never happen: ").append(e).toString();
            return;
         }
      }
   }

   public static void reset() {
      selectedIndex = 0;
      ScreenManager.showScreen(menuId);
   }

   public final void onHide() {
      Ui.images[66] = null;
      System.gc();
   }

   public final void handleKey(int key) {
      switch(key) {
      case 1:
         // Adding itemCount before the modulo keeps the result non-negative, so moving up from the
         // first entry wraps to the last: with 5 items, (0 + 5 - 1) % 5 = 4. init always adds at
         // least 3 entries, so the modulo never divides by zero.
         selectedIndex = (selectedIndex + itemCount - 1) % itemCount;
         invalidate();
         InputState.keyRepeat = true;
         return;
      case 2:
         // Moving down wraps to the first entry: with 5 items, (4 + 5 + 1) % 5 = 0.
         selectedIndex = (selectedIndex + itemCount + 1) % itemCount;
         invalidate();
         InputState.keyRepeat = true;
         break;
      case 5:
      case 7:
         // Dispatch goes by text id, not position, because an entry's index shifts when the
         // optional entries are left out.
         switch(itemIds[selectedIndex]) {
         case 64:
            ResumeScreen.reset();
            return;
         case 65:
            if(UnlockScreen.unlocked) {
               ScreenManager.showScreen(GalleryScreen.screenId);
               return;
            }

            ScreenManager.showScreen(UnlockScreen.screenId);
            return;
         case 66:
            FormScreen.resetForm();
            return;
         case 67:
            HelpScreen.reset();
            return;
         case 68:
            InputState.exit();
            return;
         default:
            return;
         }
      case 6:
         InputState.exit();
         return;
      default:
         return;
      }
   }

   public final void handleRelease() {
      int itemHeight = Ui.images[6].getHeight() + 2;

      for(int index = 0; index < itemCount; ++index) {
         // The pointer y is absolute, so top is added to turn the stored content-relative tops
         // into screen positions.
         if(Ui.pointer.y >= top + itemTops[index] && Ui.pointer.y < top + itemTops[index] + itemHeight) {
            selectedIndex = index;
            invalidate();
         }
      }

   }

   public final void handleTap() {
      int itemHeight = Ui.images[6].getHeight() + 2;

      for(int index = 0; index < itemCount; ++index) {
         // Only a tap on the row that is already selected triggers action 5, so a tap on another
         // row does nothing here.
         if(Ui.pointer.y >= top + itemTops[index] && Ui.pointer.y < top + itemTops[index] + itemHeight && selectedIndex == index) {
            ScreenManager.handleAction(5);
         }
      }

   }

   public final int getId() {
      return menuId;
   }

   public final String toString() {
      return "" + getClass().getName() + " (id = " + menuId + ")";
   }
}
