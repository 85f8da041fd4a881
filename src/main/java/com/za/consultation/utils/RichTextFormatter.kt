/*
 * Builds clickable rich text from a DepositDescEntity by scanning its content for placeholders,
 * swapping each for the matching link's name and appending the pieces to the caller's
 * SpannableStringBuilder. Each pass rewrites the statement, then appends only the slice from num
 * up to the inserted name, so no text is appended twice.
 */
package com.za.consultation.utils

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.za.consultation.mine.model.DepositDescEntity
import com.talreren.base.util.StringUtils
import com.talreren.device.LinkSpan
import com.talreren.router.Router

/**
 * 富文本格式化
 */
object RichTextFormatter {

    /**
     * 将内容中的 ${序号} 占位符替换为对应链接的名称，并以可点击文本追加到 curStr
     */
    @JvmStatic
    fun appendDescription(desc: DepositDescEntity, curStr: SpannableStringBuilder) {
        // Content with no "${" is appended as is; an empty "${}" maps to link 0, and a non-numeric
        // placeholder stops parsing.
        var statement = desc.content
        // num marks where the not-yet-appended part of the rewritten statement begins.
        var num = 0
        var keyStart: Int = indexOf(statement, "\${")
        if (keyStart == -1) {
            curStr.append(statement)
        }
        while (keyStart != -1) {
            val closing = statement.indexOf("}", keyStart)
            if (closing == -1) {
                curStr.append(statement.substring(num))
                break
            }
            val keyEnd = closing + 1
            val key = statement.substring(keyStart, keyEnd)
            val result = key.replace("\${", "").replace("}", "")
            if (!StringUtils.isNumeric(result) && !TextUtils.isEmpty(result)) {
                curStr.append(statement.substring(num))
                break
            }
            val index: Int = if (!TextUtils.isEmpty(result)) {
                result.toInt()
            } else {
                0
            }

            // An index past the end of links yields an empty title, so the placeholder just
            // disappears and that slice is appended without a span.
            val title: String = if (index <= desc.links.size - 1) {
                desc.links[index].name
            } else {
                ""
            }
            statement = statement.replaceFirst(key, title)

            // 下一段文本的起始位置
            val nextStart: Int
            val text: String
            // Example: "See ${0} and ${1}." with links named Terms and FAQ first appends "See
            // Terms" with a span on 4..9, then, with no placeholder left, appends " and FAQ." with
            // head 14 - 9 = 5 and a span on 5..8.
            if (indexOf(statement, "\${") != -1) {
                nextStart = title.length + keyStart
                text = statement.substring(num, nextStart)
            } else {
                nextStart = statement.lastIndex + 1
                text = statement.substring(num, statement.lastIndex + 1)
            }
            if (index <= desc.links.size - 1) {
                // head is the title's offset inside text, since text starts at num rather than at
                // 0.
                val head = keyStart - num
                val span = LinkSpan.addSpan(
                        text,
                        View.OnClickListener {
                            Router.routePageMessage(desc.links[index], "")
                        },
                        head,
                        title.length + head
                )
                curStr.append(span)
            } else {
                curStr.append(text)
            }
            keyStart = indexOf(statement, "\${")
            num = nextStart
        }
    }

    /**
     * Returns -1 for empty input, so empty content never enters the loop.
     */
    private fun indexOf(s: String, target: String): Int {
        return if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(target)) {
            s.indexOf(target)
        } else {
            -1
        }
    }
}
