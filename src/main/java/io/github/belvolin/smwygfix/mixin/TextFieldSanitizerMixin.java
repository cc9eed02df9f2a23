/*
 * Rewrites the argument of setText in class_342 before the method body runs, removing section-sign
 * formatting codes. It moves insertedIndex and insertedLength back by the removed characters that
 * fell before or inside that range. SafeTextFieldWidgetMixin splits the text with these same
 * fields.
 */
package io.github.belvolin.smwygfix.mixin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(value = class_342.class, priority = 1100)
public abstract class TextFieldSanitizerMixin {
    /**
     * Each match is two characters: the section sign plus one digit or code letter, in either
     * case.
     */
    private static final Pattern STRIP_FORMATTING_PATTERN = Pattern.compile("(?i)§[0-9A-FK-OR]");

    @Shadow(
            remap = false
    )
    private int insertedIndex;
    @Shadow(
            remap = false
    )
    private int insertedLength;

    @ModifyVariable(
            method = {"setText"},
            at = @At("HEAD"),
            argsOnly = true
    )
    private String smwygfix$stripIllegalCharacters(String text) {
        if (text == null) {
            return null;
        }
        // Text without a section sign is returned unchanged and leaves both fields untouched.
        if (text.indexOf('§') != -1) {
            Matcher matcher = STRIP_FORMATTING_PATTERN.matcher(text);
            int totalStrippedBefore = 0;
            int totalStrippedInside = 0;

            // Count removed formatting codes before and inside the inserted range so it can be shifted
            while (matcher.find()) {
                int start = matcher.start();
                int len = matcher.end() - start;

                // This is the part of the match left of insertedIndex: with insertedIndex 3, a
                // match at 1 gives 2, at 2 gives 1, and at 3 gives 0.
                int before = Math.max(0, Math.min(len, this.insertedIndex - start));
                totalStrippedBefore += before;
                totalStrippedInside += Math.max(0, Math.min(len, this.insertedIndex + this.insertedLength - start)) - before;
            }

            this.insertedIndex -= totalStrippedBefore;
            this.insertedLength -= totalStrippedInside;
            // replaceAll resets the matcher, so the finished find loop does not change which codes
            // are removed.
            return matcher.replaceAll("");
        }
        return text;
    }
}
