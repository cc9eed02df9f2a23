/*
 * Runs the two mixins' private handlers by reflection, without the game or a mixin transformer.
 * Each check first writes the fields a handler reads, then invokes the handler and checks its
 * result or the callback's return value. The sanitizer cases check the stripped text and the moved
 * tag. The split cases check the text before and after the tag, for indexes inside and outside the
 * text.
 */
package io.github.belvolin.smwygfix.mixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.AccessibleObject;

import org.junit.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Calls each handler as it runs once merged into the text field, with the shadowed fields set by reflection
public class MixinHandlersTest {
    /**
     * Anonymous subclasses give instances while the fields stay declared on the mixin class
     * itself, which is why setTag looks them up on the superclass.
     */
    private final TextFieldSanitizerMixin sanitizer = new TextFieldSanitizerMixin() {};
    private final SafeTextFieldWidgetMixin safe = new SafeTextFieldWidgetMixin() {};

    private static <T extends AccessibleObject> T open(T member) {
        member.setAccessible(true);
        return member;
    }

    private static void setTag(Object mixin, int index, int length) throws Exception {
        Class<?> type = mixin.getClass().getSuperclass();
        open(type.getDeclaredField("insertedIndex")).setInt(mixin, index);
        open(type.getDeclaredField("insertedLength")).setInt(mixin, length);
    }

    private String setText(String text, int index, int length) throws Exception {
        setTag(this.sanitizer, index, length);
        return (String) open(TextFieldSanitizerMixin.class.getDeclaredMethod(
                "smwygfix$stripIllegalCharacters", String.class)).invoke(this.sanitizer, text);
    }

    private int tag(String name) throws Exception {
        return open(TextFieldSanitizerMixin.class.getDeclaredField(name)).getInt(this.sanitizer);
    }

    private void assertSplit(String before, String after, String text, int index, int length) throws Exception {
        setTag(this.safe, index, length);
        open(SafeTextFieldWidgetMixin.class.getDeclaredField("field_2092")).set(this.safe, text);
        String[] expected = {before, after};
        String[] handlers = {"smwygfix$safeGetTextBefore", "smwygfix$safeGetTextAfter"};
        for (int i = 0; i < 2; i++) {
            // Made cancellable, since Mixin refuses setReturnValue on a callback that is not
            // cancellable.
            CallbackInfoReturnable<String> cir = new CallbackInfoReturnable<>(handlers[i], true);
            open(SafeTextFieldWidgetMixin.class.getDeclaredMethod(handlers[i], CallbackInfoReturnable.class))
                    .invoke(this.safe, cir);
            assertEquals(expected[i], cir.getReturnValue());
        }
    }

    @Test
    public void setTextStripsFormattingCodesAndMovesTheTag() throws Exception {
        // The tag starts at '[' (index 5, after "§a") and spans nine characters including "§b".
        // With both codes removed it starts at 3 and spans seven.
        assertEquals("Hi [Stone] there", setText("§aHi [§bStone] §lthere", 5, 9));
        assertEquals(3, tag("insertedIndex"));
        assertEquals(7, tag("insertedLength"));
        assertEquals("Hi Stone!", setText("Hi §cStone!", 4, 6));
        assertEquals(3, tag("insertedIndex"));
        assertEquals(5, tag("insertedLength"));

        // Text without codes comes back unchanged, the unknown code letter z is kept, and null
        // passes through.
        assertEquals("plain", setText("plain", 1, 2));
        assertEquals("§z", setText("§z", 0, 0));
        assertNull(setText(null, 0, 0));
    }

    @Test
    public void splitAroundTheTagClampsItsIndex() throws Exception {
        assertSplit("Hi ", " there", "Hi [Stone] there", 3, 7);
        // Index 5 is past the two-character text, so all of it falls before the tag; index -1 puts
        // all of it after.
        assertSplit("Hi", "", "Hi", 5, 7);
        assertSplit("", "Hi", "Hi", -1, 1);
    }
}
