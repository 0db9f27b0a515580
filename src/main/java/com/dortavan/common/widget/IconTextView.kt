/*
 * Text view drawn with one of two font resources: fa_regular_900 when the regularStyle attribute
 * is true, and fa_solid_900 otherwise. Both constructors store the context and then call
 * createView. The attribute constructor reads the flag first. On API 26 and later the font loads
 * through Resources.getFont, and on older versions through ResourcesCompat.
 */
package com.dortavan.common.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.lornelio.ruelala.core.util.Logger
import com.dortavan.common.R

class IconTextView : AppCompatTextView{

    private var mContext:Context? = null
    private var useRegularFont = false

    @JvmOverloads
    constructor (context: Context) : super(context) {
        this.mContext = context;
        createView()
    }
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context;
        // If the attribute read fails, the error is logged and the flag stays false, so the solid
        // font is used.
        val a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)

        try {
            useRegularFont = a.getBoolean(R.styleable.IconTextView_regularStyle, false)
        } catch (e: Throwable) {
            Logger.getInstance().logError(e)
        } finally {
            a.recycle()
        }
        createView()
    }

    /**
     * Must run after useRegularFont is set, because this is the only place the font is chosen.
     */
    private fun createView() {
        var typeFace: Typeface? = null
        if(mContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(useRegularFont){
                    typeFace = mContext?.resources?.getFont(R.font.fa_regular_900)
                }else{
                    typeFace = mContext?.resources?.getFont(R.font.fa_solid_900)
                }
                typeface = typeFace
            } else {
                if(useRegularFont){
                    typeFace = ResourcesCompat.getFont(mContext!!, R.font.fa_regular_900)
                }else {
                    typeFace = ResourcesCompat.getFont(mContext!!, R.font.fa_solid_900)
                }
                typeface = typeFace
            }

        }

    }

}
