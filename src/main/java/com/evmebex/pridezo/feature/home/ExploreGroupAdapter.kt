/*
 * Binds each explore group into a RecyclerView row that shows a title, a header image and up to
 * six sub-category slots, each with an icon and a label. ExploreGroupAdapter gets list diffing
 * from ListAdapter, inflates one row layout for every item, and hands each item to
 * GroupViewHolder.bind. bind rewrites all six slots on every call, because recycled rows keep
 * whatever the previous bind set. Label sizes are reset to the layout defaults captured when the
 * holder is built, then shrunk through shrinkTextToFit using the adapter's itemWidth and
 * minTextSize. Taps go to ExploreListener: a row tap reports the group and shakes its visible
 * slots with one shared animation, and a slot tap reports that sub-category's placeType.
 */
package com.evmebex.pridezo.feature.home

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.text.TextPaint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.EvmeBex.WorldAroundMeLite.R

import com.squareup.picasso.Picasso


import unnamed.AppLogger
import unnamed.ViewVisibility

/**
 * Display values are read once from the Context passed here, so a later rotation or resize only
 * shows up when a new adapter is built.
 */
class ExploreGroupAdapter(
    context: Context,
    private val listener: ExploreListener,
) : ListAdapter<ExploreItemViewEntity, RecyclerView.ViewHolder>(ExploreItemDiffCallback()) {

    /**
     * Full display width in pixels at construction time, and the base for itemWidth.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels
    /**
     * Width a row is laid out for. It is half the screen only on a tablet in landscape and the
     * whole screen otherwise: a 2560 px landscape tablet gives 1280, and a 1080 px phone gives
     * 1080. Both the image resize and the label width limit derive from it.
     */
    private val itemWidth = if (context.resources.getBoolean(R.bool.isTablet)) {
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth / 2
        } else {
            screenWidth
        }
    } else {
        screenWidth
    }
    /**
     * Floor in pixels for the shrink loop in shrinkTextToFit; labels can end slightly below it, as
     * explained there.
     */
    private val minTextSize = context.resources.getDimension(R.dimen.explore_item_category_name_text_size_minimum)
    /**
     * Loaded once and shared by every holder, so all slots shaken by a row tap run the same
     * Animation object.
     */
    private val shakeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.explore_buttons_shake)

    /**
     * viewType is ignored: every position uses the same row layout and holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_explore_group, parent, false)
        return GroupViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns GroupViewHolder; adding a second
     * view type would need its own branch here.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as GroupViewHolder).bind(getItem(position))
    }


    /**
     * Lowers the given paint's size one pixel per step until the text fits within a fifth of 90
     * percent of itemWidth, then returns that size. It mutates textPaint, so callers pass a copy
     * of a view's paint and apply the result with setTextSize.
     */
    private fun shrinkTextToFit(text: String, textPaint: TextPaint): Float {
        var textWidth = textPaint.measureText(text)
        // With itemWidth 1080 this is 1080 * 0.9 / 5 = 194.4 px. The maxWidth > 0 check keeps a
        // zero width from looping, since no text could fit it.
        val maxWidth = (itemWidth * 0.9 / 5).toFloat()

        // Shrinks one pixel at a time; stops once the size before the step was already below the minimum
        while (maxWidth > 0 && textWidth > maxWidth) {
            val textSize = textPaint.textSize
            textPaint.textSize = textSize - 1
            textWidth = textPaint.measureText(text)
            // The check runs on the size before the step, so the result can land up to two pixels
            // under the minimum. With minTextSize 30, the step from 30 to 29 continues, the step
            // from 29 to 28 breaks, and 28 is returned.
            if (textSize < minTextSize) {
                break
            }
        }
        // Returns the paint's size, not whether the text fits; text that is already narrow enough
        // comes back at its incoming size.
        return textPaint.textSize
    }

    /**
     * Inner class so it can read itemWidth, shakeAnimation, listener and shrinkTextToFit from the
     * adapter.
     */
    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Captured at construction, before any bind has shrunk the labels, so each bind can
         * restore the layout's size on a recycled row. Reading textSize inside bind would instead
         * carry over the previous item's shrunk size.
         */
        private val defaultTextSize1 = view.findViewById<TextView>(R.id.category_name1).textSize
        private val defaultTextSize2 = view.findViewById<TextView>(R.id.category_name2).textSize
        private val defaultTextSize3 = view.findViewById<TextView>(R.id.category_name3).textSize
        private val defaultTextSize4 = view.findViewById<TextView>(R.id.category_name4).textSize
        private val defaultTextSize5 = view.findViewById<TextView>(R.id.category_name5).textSize
        private val defaultTextSize6 = view.findViewById<TextView>(R.id.category_name6).textSize
        /**
         * For each slot, in order: show or hide, set icon, description and label, reset the label
         * size, then shrink. Every step overwrites holder state, because rows are reused for other
         * groups.
         */
        fun bind(group: ExploreItemViewEntity) {
            itemView.findViewById<TextView>(R.id.categoryName).text = itemView.context.getString(group.title)

            // Width is fixed to itemWidth and height is passed as 0, so Picasso keeps the source's
            // aspect ratio; noFade shows the bitmap without a fade-in.
            Picasso.get()
                .load(group.image)
                .resize(itemWidth, 0)
                .centerCrop()
                .noFade()
                .into(itemView.findViewById<ImageView>(R.id.categoryImage))

            // Same limit as in shrinkTextToFit but truncated to Int, so 194.4 becomes 194. The
            // view's maxWidth can therefore be up to one pixel narrower than the width the text
            // was measured against.
            val maxTextWidth = (itemWidth * 0.9 / 5).toInt()
            itemView.findViewById<TextView>(R.id.category_name1).maxWidth = maxTextWidth
            itemView.findViewById<TextView>(R.id.category_name2).maxWidth = maxTextWidth
            itemView.findViewById<TextView>(R.id.category_name3).maxWidth = maxTextWidth
            itemView.findViewById<TextView>(R.id.category_name4).maxWidth = maxTextWidth
            itemView.findViewById<TextView>(R.id.category_name5).maxWidth = maxTextWidth
            itemView.findViewById<TextView>(R.id.category_name6).maxWidth = maxTextWidth
            // Slots are read at positions 0 to 5. A null entry hides that slot's layout and skips
            // all of its filling, leaving the hidden views with whatever an earlier bind gave
            // them.
            val subCategory1: ExploreItemViewEntity.SubCategory? = group.subCategories[0]
            val categoryLayout1 = itemView.findViewById<RelativeLayout>(R.id.category1)
            // Visibility is set in both branches so a slot shown for a previous group does not
            // stay visible for this one.
            if (subCategory1 != null) ViewVisibility.show(categoryLayout1) else ViewVisibility.hide(categoryLayout1)
            if (subCategory1 != null) {
                ViewVisibility.show(itemView.findViewById<RelativeLayout>(R.id.category1))
                itemView.findViewById<ImageButton>(R.id.image_button1).setImageResource(subCategory1.icon)
                itemView.findViewById<ImageButton>(R.id.image_button1).contentDescription =
                    itemView.context.getString(subCategory1.name)
                itemView.findViewById<TextView>(R.id.category_name1).setText(subCategory1.name)
                // Reset before measuring, since the TextPaint copies below start from the view's
                // current size.
                itemView.findViewById<TextView>(R.id.category_name1).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize1)

                val wordsAfterSpace1 = itemView.context.getString(subCategory1.name)
                val firstWord1 = wordsAfterSpace1.firstWord()
                if (firstWord1.isSingleWord()) {
                    // Measuring a copy leaves the view's own paint untouched until setTextSize.
                    // The copy starts at the view's current size, which bind resets to the
                    // layout size before measuring.
                    val textPaint1 = TextPaint(itemView.findViewById<TextView>(R.id.category_name1).paint)
                    // Shrinks only when firstWord's result passes isSingleWord; otherwise the
                    // label keeps the default size set above.
                    val textSize1 = shrinkTextToFit(firstWord1, textPaint1)
                    itemView.findViewById<TextView>(R.id.category_name1)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1)
                }
                // The second pass measures whatever restOfText returns from the full label string.
                val wordsAfterNextSpace1 = wordsAfterSpace1.restOfText()
                if (wordsAfterNextSpace1.isValidPath()) {
                    // Logged only when this second pass is taken.
                    AppLogger.log("wordsAfterSpace1: $wordsAfterNextSpace1")
                    // This copy is taken after the first pass may have applied a smaller size, so
                    // this pass starts from that size and can only keep it or lower it.
                    val textPaint1 = TextPaint(itemView.findViewById<TextView>(R.id.category_name1).paint)
                    val textSize1 = shrinkTextToFit(wordsAfterNextSpace1, textPaint1)
                    itemView.findViewById<TextView>(R.id.category_name1)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1)
                }
                // Replaces any listener from an earlier bind and captures this slot's placeType at
                // bind time.
                itemView.findViewById<RelativeLayout>(R.id.category1).setOnClickListener {
                    listener.onSubCategoryClick(subCategory1.placeType)
                }
            }

            // Slots two through six repeat slot one's steps, each with its own view ids, default
            // size and index.
            val subCategory2: ExploreItemViewEntity.SubCategory? = group.subCategories[1]
            val categoryLayout2 = itemView.findViewById<RelativeLayout>(R.id.category2)
            if (subCategory2 != null) ViewVisibility.show(categoryLayout2) else ViewVisibility.hide(categoryLayout2)
            if (subCategory2 != null) {
                ViewVisibility.show(itemView.findViewById<RelativeLayout>(R.id.category2))
                itemView.findViewById<ImageButton>(R.id.image_button2).setImageResource(subCategory2.icon)
                itemView.findViewById<ImageButton>(R.id.image_button2).contentDescription =
                    itemView.context.getString(subCategory2.name)
                itemView.findViewById<TextView>(R.id.category_name2).setText(subCategory2.name)
                itemView.findViewById<TextView>(R.id.category_name2).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize2)

                val wordsAfterSpace2 = itemView.context.getString(subCategory2.name)
                val firstWord2 = wordsAfterSpace2.firstWord()
                if (firstWord2.isSingleWord()) {
                    val textPaint2 = TextPaint(itemView.findViewById<TextView>(R.id.category_name2).paint)
                    val textSize2 = shrinkTextToFit(firstWord2, textPaint2)
                    itemView.findViewById<TextView>(R.id.category_name2)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2)
                }
                val wordsAfterNextSpace2 = wordsAfterSpace2.restOfText()
                if (wordsAfterNextSpace2.isValidPath()) {
                    AppLogger.log("wordsAfterSpace2: $wordsAfterNextSpace2")
                    val textPaint2 = TextPaint(itemView.findViewById<TextView>(R.id.category_name2).paint)
                    val textSize2 = shrinkTextToFit(wordsAfterNextSpace2, textPaint2)
                    itemView.findViewById<TextView>(R.id.category_name2)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2)
                }
                itemView.findViewById<RelativeLayout>(R.id.category2).setOnClickListener {
                    listener.onSubCategoryClick(subCategory2.placeType)
                }
            }

            val subCategory3: ExploreItemViewEntity.SubCategory? = group.subCategories[2]
            val categoryLayout3 = itemView.findViewById<RelativeLayout>(R.id.category3)
            if (subCategory3 != null) ViewVisibility.show(categoryLayout3) else ViewVisibility.hide(categoryLayout3)
            if (subCategory3 != null) {
                ViewVisibility.show(itemView.findViewById<RelativeLayout>(R.id.category3))
                itemView.findViewById<ImageButton>(R.id.image_button3).setImageResource(subCategory3.icon)
                itemView.findViewById<ImageButton>(R.id.image_button3).contentDescription =
                    itemView.context.getString(subCategory3.name)
                itemView.findViewById<TextView>(R.id.category_name3).setText(subCategory3.name)
                itemView.findViewById<TextView>(R.id.category_name3).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize3)

                val wordsAfterSpace3 = itemView.context.getString(subCategory3.name)
                val firstWord3 = wordsAfterSpace3.firstWord()
                if (firstWord3.isSingleWord()) {
                    val textPaint3 = TextPaint(itemView.findViewById<TextView>(R.id.category_name3).paint)
                    val textSize3 = shrinkTextToFit(firstWord3, textPaint3)
                    itemView.findViewById<TextView>(R.id.category_name3)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3)
                }
                val wordsAfterNextSpace3 = wordsAfterSpace3.restOfText()
                if (wordsAfterNextSpace3.isValidPath()) {
                    AppLogger.log("wordsAfterSpace3: $wordsAfterNextSpace3")
                    val textPaint3 = TextPaint(itemView.findViewById<TextView>(R.id.category_name3).paint)
                    val textSize3 = shrinkTextToFit(wordsAfterNextSpace3, textPaint3)
                    itemView.findViewById<TextView>(R.id.category_name3)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3)
                }
                itemView.findViewById<RelativeLayout>(R.id.category3).setOnClickListener {
                    listener.onSubCategoryClick(subCategory3.placeType)
                }
            }

            val subCategory4: ExploreItemViewEntity.SubCategory? = group.subCategories[3]
            val categoryLayout4 = itemView.findViewById<RelativeLayout>(R.id.category4)
            if (subCategory4 != null) ViewVisibility.show(categoryLayout4) else ViewVisibility.hide(categoryLayout4)
            if (subCategory4 != null) {
                ViewVisibility.show(itemView.findViewById<RelativeLayout>(R.id.category4))
                itemView.findViewById<ImageButton>(R.id.image_button4).setImageResource(subCategory4.icon)
                itemView.findViewById<ImageButton>(R.id.image_button4).contentDescription =
                    itemView.context.getString(subCategory4.name)
                itemView.findViewById<TextView>(R.id.category_name4).setText(subCategory4.name)
                itemView.findViewById<TextView>(R.id.category_name4).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize4)

                val wordsAfterSpace4 = itemView.context.getString(subCategory4.name)
                val firstWord4 = wordsAfterSpace4.firstWord()
                if (firstWord4.isSingleWord()) {
                    val textPaint4 = TextPaint(itemView.findViewById<TextView>(R.id.category_name4).paint)
                    val textSize4 = shrinkTextToFit(firstWord4, textPaint4)
                    itemView.findViewById<TextView>(R.id.category_name4)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4)
                }
                val wordsAfterNextSpace4 = wordsAfterSpace4.restOfText()
                if (wordsAfterNextSpace4.isValidPath()) {
                    AppLogger.log("wordsAfterSpace4: $wordsAfterNextSpace4")
                    val textPaint4 = TextPaint(itemView.findViewById<TextView>(R.id.category_name4).paint)
                    val textSize4 = shrinkTextToFit(wordsAfterNextSpace4, textPaint4)
                    itemView.findViewById<TextView>(R.id.category_name4)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4)
                }
                itemView.findViewById<RelativeLayout>(R.id.category4).setOnClickListener {
                    listener.onSubCategoryClick(subCategory4.placeType)
                }
            }

            val subCategory5: ExploreItemViewEntity.SubCategory? = group.subCategories[4]
            val categoryLayout5 = itemView.findViewById<RelativeLayout>(R.id.category5)
            if (subCategory5 != null) ViewVisibility.show(categoryLayout5) else ViewVisibility.hide(categoryLayout5)
            if (subCategory5 != null) {
                ViewVisibility.show(itemView.findViewById<RelativeLayout>(R.id.category5))
                itemView.findViewById<ImageButton>(R.id.image_button5).setImageResource(subCategory5.icon)
                itemView.findViewById<ImageButton>(R.id.image_button5).contentDescription =
                    itemView.context.getString(subCategory5.name)
                itemView.findViewById<TextView>(R.id.category_name5).setText(subCategory5.name)
                itemView.findViewById<TextView>(R.id.category_name5).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize5)

                val wordsAfterSpace5 = itemView.context.getString(subCategory5.name)
                val firstWord5 = wordsAfterSpace5.firstWord()
                if (firstWord5.isSingleWord()) {
                    val textPaint5 = TextPaint(itemView.findViewById<TextView>(R.id.category_name5).paint)
                    val textSize5 = shrinkTextToFit(firstWord5, textPaint5)
                    itemView.findViewById<TextView>(R.id.category_name5)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5)
                }
                val wordsAfterNextSpace5 = wordsAfterSpace5.restOfText()
                if (wordsAfterNextSpace5.isValidPath()) {
                    AppLogger.log("wordsAfterSpace5: $wordsAfterNextSpace5")
                    val textPaint5 = TextPaint(itemView.findViewById<TextView>(R.id.category_name5).paint)
                    val textSize5 = shrinkTextToFit(wordsAfterNextSpace5, textPaint5)
                    itemView.findViewById<TextView>(R.id.category_name5)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5)
                }
                itemView.findViewById<RelativeLayout>(R.id.category5).setOnClickListener {
                    listener.onSubCategoryClick(subCategory5.placeType)
                }
            }

            // The last slot reads index 5, so a row never shows more than six sub-categories.
            val subCategory6: ExploreItemViewEntity.SubCategory? = group.subCategories[5]
            val categoryLayout6 = itemView.findViewById<RelativeLayout>(R.id.category6)
            if (subCategory6 != null) ViewVisibility.show(categoryLayout6) else ViewVisibility.hide(categoryLayout6)
            if (subCategory6 != null) {
                ViewVisibility.show(itemView.findViewById<RelativeLayout>(R.id.category6))
                itemView.findViewById<ImageButton>(R.id.image_button6).setImageResource(subCategory6.icon)
                itemView.findViewById<ImageButton>(R.id.image_button6).contentDescription =
                    itemView.context.getString(subCategory6.name)
                itemView.findViewById<TextView>(R.id.category_name6).setText(subCategory6.name)
                itemView.findViewById<TextView>(R.id.category_name6).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize6)

                val wordsAfterSpace6 = itemView.context.getString(subCategory6.name)
                val firstWord6 = wordsAfterSpace6.firstWord()
                if (firstWord6.isSingleWord()) {
                    val textPaint6 = TextPaint(itemView.findViewById<TextView>(R.id.category_name6).paint)
                    val textSize6 = shrinkTextToFit(firstWord6, textPaint6)
                    itemView.findViewById<TextView>(R.id.category_name6)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6)
                }
                val wordsAfterNextSpace6 = wordsAfterSpace6.restOfText()
                if (wordsAfterNextSpace6.isValidPath()) {
                    AppLogger.log("wordsAfterSpace6: $wordsAfterNextSpace6")
                    val textPaint6 = TextPaint(itemView.findViewById<TextView>(R.id.category_name6).paint)
                    val textSize6 = shrinkTextToFit(wordsAfterNextSpace6, textPaint6)
                    itemView.findViewById<TextView>(R.id.category_name6)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6)
                }
                itemView.findViewById<RelativeLayout>(R.id.category6).setOnClickListener {
                    listener.onSubCategoryClick(subCategory6.placeType)
                }
            }

            // Apply circular outline
            val circularOutlineProvider = object : ViewOutlineProvider() {
                // The oval always spans the fixed button dimension from the top-left corner,
                // whatever the view's current bounds are.
                override fun getOutline(view: View, outline: Outline) {
                    // Resolved again on each getOutline call rather than once per bind.
                    val size = itemView.resources.getDimensionPixelSize(R.dimen.explore_item_category_button_width_height)
                    outline.setOval(0, 0, size, size)
                }
            }
            // One provider object is built per bind and shared by all six buttons, including
            // buttons in hidden slots.
            itemView.findViewById<ImageButton>(R.id.image_button1).outlineProvider = circularOutlineProvider
            itemView.findViewById<ImageButton>(R.id.image_button2).outlineProvider = circularOutlineProvider
            itemView.findViewById<ImageButton>(R.id.image_button3).outlineProvider = circularOutlineProvider
            itemView.findViewById<ImageButton>(R.id.image_button4).outlineProvider = circularOutlineProvider
            itemView.findViewById<ImageButton>(R.id.image_button5).outlineProvider = circularOutlineProvider
            itemView.findViewById<ImageButton>(R.id.image_button6).outlineProvider = circularOutlineProvider
            // Replaced on each bind so the click reports the group this row currently shows.
            itemView.setOnClickListener {
                listener.onGroupClick(group)

                // The shake runs after the listener is notified, and only on slots that were
                // non-null when this bind ran.
                if (subCategory1 != null) itemView.findViewById<RelativeLayout>(R.id.category1).startAnimation(shakeAnimation)
                if (subCategory2 != null) itemView.findViewById<RelativeLayout>(R.id.category2).startAnimation(shakeAnimation)
                if (subCategory3 != null) itemView.findViewById<RelativeLayout>(R.id.category3).startAnimation(shakeAnimation)
                if (subCategory4 != null) itemView.findViewById<RelativeLayout>(R.id.category4).startAnimation(shakeAnimation)
                if (subCategory5 != null) itemView.findViewById<RelativeLayout>(R.id.category5).startAnimation(shakeAnimation)
                if (subCategory6 != null) itemView.findViewById<RelativeLayout>(R.id.category6).startAnimation(shakeAnimation)
            }
        }
    }

    /**
     * Callbacks for the host: onGroupClick receives the whole entity when a row is tapped, and
     * onSubCategoryClick receives only the placeType string of the tapped slot.
     */
    interface ExploreListener {
        fun onGroupClick(group: ExploreItemViewEntity)
        fun onSubCategoryClick(placeType: String)
    }
}
