/*
 * A map of display values that a data-binding layout reads through its property variable. set
 * records the raw value, applies any template registered for the key, stores the result in the
 * map, and by default pushes the whole State into the binding through StateManager.bind.
 * setAutoCommit(false) followed by commit groups several sets into one push. The other methods are
 * helpers for binding expressions: they turn entries into visibility, colors, drawables and text.
 */
package com.ralnobex.core.state;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;

import java.util.HashMap;
import java.util.Map;

public class State extends HashMap<String, Object> {

    /**
     * Per-key transforms applied by set; the map holds the transformed values, while values keeps
     * the raw inputs.
     */
    private Map<String, Callback> templates = new HashMap<>();
    private Map<String,Object> values=new HashMap<>();
    private ViewDataBinding binding;
    private Context context;
    private boolean autoCommit = true;

    public State(ViewDataBinding binding, Context context) {
        this.binding = binding;
        this.context = context;
    }

    public void set(String key, Object value){
        this.values.put(key,value);
        // Example: if the template for "count" turns 5 into "5 pcs", getValue("count") returns 5
        // and get("count") returns "5 pcs".
        super.put(key,templates.containsKey(key)?
                templates.get(key).run(value):
                value);
        // Each set rebinds at once unless auto-commit has been turned off.
        if(autoCommit)StateManager.bind(this,this.binding);
    }

    public void setAutoCommit(boolean value){
        this.autoCommit =value;
    }

    public void commit(){
        // Binds only if sets were being grouped, then turns auto-commit back on.
        if(!this.autoCommit)StateManager.bind(this,this.binding);
        this.autoCommit =true;
    }

    public void setBackgroundRes(String key,int resId){
        // Writes straight into the map, skipping values, templates and the rebind; the resources
        // come from App.currentActivity, not from context.
        super.put(key,App.currentActivity.getResources().getDrawable(resId));
    }

    public void setColor(String key,String color){
        // Also skips values, templates and the rebind; parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        super.put(key, ColorStateList.valueOf(Color.parseColor(color)));
    }

    public void setTemplate(String key,Callback callback){
        this.templates.put(key,callback);
    }

    public <E> E getValue(String key){
        return (E)values.get(key);
    }

    public int getIntValue(String key){
        // Unboxes the raw value; a missing key gives a NullPointerException.
        return (int)(this.getValue(key));
    }

    /**
     * 获取Int值
     */
    public int getInt(String key){
        // Reads the transformed value; an absent key gives 0.
        if(this.containsKey(key)){
            return (int)this.get(key);
        }
        return 0;
    }

    /**
     * 获取String值
     */
    public String getString(String key){
        if(this.containsKey(key)){
            return this.get(key).toString();
        }
        return null;
    }

    /**
     * 判断值是否相等
     */
    public boolean eq(String key,Object object){
        if(this.containsKey(key)) {
            // Compares the transformed value with equals, so Integer 1 does not equal Long 1; an
            // absent key gives false.
            return this.get(key).equals(object);
        }
        return false;
    }

    /**
     * 判断并显示
     */
    public int isShow(String key,Object object){
        return  this.eq(key,object)?View.VISIBLE:View.GONE;
    }

    /**
     * 判断并显示
     */
    public int isShowNe(String key,Object object){
        return !this.eq(key,object)?View.VISIBLE:View.GONE;
    }

    public ColorStateList conditionColor(String key,Object object,String yesColor,String noColor){
        if(this.eq(key,object)){
            return ColorStateList.valueOf(Color.parseColor(yesColor));
        }else{
            return ColorStateList.valueOf(Color.parseColor(noColor));
        }
    }

    public Drawable conditionDrawable(String key, Object object, int yes, int no){
        Drawable tDrawable=null;
        Drawable fDrawable=null;
        // Below API 21 both drawables stay null, so the result is null.
        if (Build.VERSION.SDK_INT >= 21) {
            tDrawable=this.context.getDrawable(yes);
            fDrawable=this.context.getDrawable(no);
        }
        return this.eq(key,object)?tDrawable:fDrawable;
    }
    /**
     * 拼接内容
     */
    public CharSequence prepend(String defaultValue,String key){
        // An absent key adds nothing: prepend("Total: ", "n") gives "Total: 3" when n is 3, and
        // "Total: " when n is absent.
        return defaultValue+(this.containsKey(key)?this.get(key):"");
    }

    public Drawable getDrawable(String key){
        // Checked in order: a Drawable is returned as is; null or "" gives an empty
        // BitmapDrawable; anything else is loaded with Glide and waited for with get, which blocks
        // the calling thread; if that fails, the value is read as a file path.
        Object object= this.get(key);
        if(object instanceof Drawable){
            return (Drawable)object;
        }

        if(object==null || "".equals(object)){
            return new BitmapDrawable();
        }

        try {
            return (Glide.with(context).load(object).submit().get());
        } catch (Exception e) {
            e.printStackTrace();
            return Drawable.createFromPath(object.toString());
        }

    }

    public Spanned html(String value){
        return Html.fromHtml(value);
    }
}
