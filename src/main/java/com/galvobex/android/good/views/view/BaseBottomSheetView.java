package com.galvobex.android.good.views.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A base dialog for picking a product variant in up to three tiers: an optional first level, a
 * color tier, and the price entries under them. optimizeData rebuilds the flat SkuResult lists
 * into a SkuHierarchyModel by matching parent codes. fillData then shows or hides the level row,
 * and drawColor shows or hides the color row before passing the chosen color list and index to
 * drawSize. Subclasses supply the layout through initContentView and initLayout, and may override
 * the hooks fillData2 and drawSize. initLayout must assign tvGoodsName, rcvLevel and rcvColor,
 * because fillData and drawColor use them directly. The chosen tier indexes live in
 * lastLevelPosition and lastColorPosition, and every fillData resets both to -1.
 */
public abstract class BaseBottomSheetView extends Dialog implements View.OnClickListener {
	public Context mContext;
	protected InputMethodManager imm;
	public RecyclerView rcvSkuSize;
	public RecyclerView rcvColor, rcvLevel;
	public EditText etBuyNumShow;
	public TextView tvGoodsName;
	/**
	 * Compared in drawColor against each color's skuCode to preselect a color, so it must be set
	 * before fillData to take effect.
	 */
	protected String defaultSkuCode = "";
	public BottomSheetViewListener bottomSheetViewListener;

	public abstract int initContentView();

	public abstract void initLayout();

	public interface BottomSheetViewListener {
		void sendOneGoodsToCard(SkuResult.PriceListEntityX priceEntity, String count, int goodsType);

		void sendLotGoodsToCard(List<SkuResult.PriceListEntityX> priceList);

		void closeBottomSheet();

	}

	public BaseBottomSheetView(Context context) {
		super(context, R.style.goods_Translucent_NoTitle_Bg_Animation);
		mContext = context;
	}

	public void setBottomSheetViewListener(BottomSheetViewListener bottomSheetViewListener) {
		this.bottomSheetViewListener = bottomSheetViewListener;
	}

	public void setDefaultSkuCode(String defaultSkuCode) {
		this.defaultSkuCode = defaultSkuCode;
	}

    SkuHierarchyModel skuHierarchyModel;
    /**
     * -1 means no tier has been chosen yet, and it is restored at the start of each fillData.
     */
    int lastLevelPosition = -1;
    int lastColorPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pan mode applies while the dialog is created; show() later replaces it with resize mode.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		// The content view must be set before initLayout so that the subclass can look up its
		// views.
		setContentView(initContentView());
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		initLayout();
	}

    /**
     * Hook run first in fillData, before the name, model and rows are set, so it sees the previous
     * skuHierarchyModel.
     */
    public void fillData2(SkuHierarchyModel skuResult, String goodName, String nativeUrl){}

	public void fillData(SkuHierarchyModel skuResult, String goodName, String nativeUrl) {
        fillData2(skuResult, goodName, nativeUrl);
		tvGoodsName.setText(goodName);
        skuHierarchyModel = skuResult;
        lastLevelPosition = -1;
        lastColorPosition = -1;

        // Hidden by default and shown again only in the branch that has real levels.
        rcvLevel.setVisibility(View.GONE);


        //一级分类无数据
        if (skuHierarchyModel.getLevelList().size() == 1 && skuHierarchyModel.getLevelList().get(0).getLevelentity() == null) {
            lastLevelPosition = 0;
            drawColor(skuHierarchyModel.getLevelList().get(0));
        } else {
            rcvLevel.setVisibility(View.VISIBLE);
            LinearLayoutManager llm2 = new LinearLayoutManager(mContext);
            llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvLevel.setLayoutManager(llm2);
            final SkuTextHirAdapter mSkuLevelAdapter = new SkuTextHirAdapter(mContext);
            rcvLevel.setAdapter(mSkuLevelAdapter);

            mSkuLevelAdapter.setOnItemClickListener(new SkuTextHirAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isRules) {
                    // A level click records the index and rebuilds the color row for that level.
                    lastLevelPosition = position;
                    drawColor(skuHierarchyModel.getLevelList().get(lastLevelPosition));
                }
            });

            mSkuLevelAdapter.setmData(skuHierarchyModel.getLevelList());
            mSkuLevelAdapter.setSelectItemPosition(skuHierarchyModel.getDefaultPosition(), true);
        }
	}

	private void drawColor(final SkuHierarchyModel.FirstLevel firstLevel) {
		// With no colors, the row is hidden and the index set to -1, and drawSize is not called,
		// so the size area keeps its last content.
		if (firstLevel.getColorList().isEmpty()) {
			lastColorPosition = -1;
			rcvColor.setVisibility(View.GONE);
			return;
		}
		//颜色或者二级分类无数据
		if (firstLevel.getColorList().size() == 1 && firstLevel.getColorList().get(0).getColorEntity() == null) {
			lastColorPosition = 0;

			rcvColor.setVisibility(View.GONE);
			drawSize(firstLevel.getColorList(),lastColorPosition);
		} else if (firstLevel.getColorList().get(0).getColorEntity().getShowType().equals("1")) {
			rcvColor.setVisibility(View.GONE);
			lastColorPosition = 0;
			drawSize(firstLevel.getColorList(),lastColorPosition);
		} else if (firstLevel.getColorList().get(0).getColorEntity().getShowType().equals("2")) {
			rcvColor.setVisibility(View.VISIBLE);
			final SkuColorNameHirAdapter mSkuColorAdapter = new SkuColorNameHirAdapter(mContext);
			rcvColor.setAdapter(mSkuColorAdapter);
			mSkuColorAdapter.setOnItemClickListener(new SkuColorNameHirAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					lastColorPosition = position;
					drawSize(firstLevel.getColorList(),lastColorPosition);
				}
			});
			// lastColorPosition takes the level's default, while the loop below may move only the
			// adapter's highlighted item to a different index.
			lastColorPosition = firstLevel.getDefaultPosition();
			int defaultItem = firstLevel.getDefaultPosition();
			// The loop has no break, so the last color whose skuCode matches defaultSkuCode wins.
			for (int i = 0; i < firstLevel.getColorList().size(); i++) {
				if (defaultSkuCode.equals(firstLevel.getColorList().get(i).getColorEntity().getSkuCode())) {
					defaultItem = i;
				}
			}

			// The selection is set before setmData; both calls use the same color list.
			mSkuColorAdapter.setSelectItemPosition(defaultItem);
			mSkuColorAdapter.setmData(firstLevel.getColorList(), firstLevel.getColorList().get(0).getColorEntity().getShowType());
		}
	}

	/**
	 * Hook that subclasses override to draw the price entries for colorList at index; the base
	 * version does nothing.
	 */
	public void drawSize(List<SkuHierarchyModel.SecondLevel> colorList, int index){}

	/**
	 * 用于SKU层级优化
	 *
	 * @param skuResult
	 * @return
	 */
	public static SkuHierarchyModel optimizeData(SkuResult skuResult) {
		// Converts a flat SkuResult into levels that hold colors, and colors that hold prices. A
		// missing tier becomes one placeholder node with a null entity, so every level has at
		// least one color node.
		SkuHierarchyModel skuHierarchyModel = new SkuHierarchyModel();

		// A null level list counts as zero levels.
		int levelSize = skuResult.getLevelList() == null ? 0 : skuResult.getLevelList().size();

		if (levelSize == 0) {
			//没有一级层级数据，直接获取二级数据

			//顶级
			SkuHierarchyModel.FirstLevel rootFirstLevel = new SkuHierarchyModel.FirstLevel();
			// The null entity marks this root as the placeholder that fillData checks for.
			rootFirstLevel.setLevelentity(null);

			//二级数据，如果二级层级无数据，需要默认加一层
			int colorSize = skuResult.getColorList() == null ? 0 : skuResult.getColorList().size();
			// With no colors either, one null-color node carries every price unfiltered; this path
			// needs getPriceList to be non-null.
			if (colorSize == 0) {
				SkuHierarchyModel.SecondLevel secondLevel = new SkuHierarchyModel.SecondLevel();
				secondLevel.setColorEntity(null);

				List<SkuResult.PriceListEntityX> priceList = new ArrayList<>();
				for (int price_index = 0; price_index < skuResult.getPriceList().size(); price_index++) {
					SkuResult.PriceListEntityX temp = skuResult.getPriceList().get(price_index);
					priceList.add(temp);
				}
				secondLevel.setPriceList(priceList);
				rootFirstLevel.getColorList().add(secondLevel);
			} else {
				for (int color_index = 0; color_index < colorSize; color_index++) {
					SkuResult.ColorListEntity colorListEntity = skuResult.getColorList().get(color_index);
					// No break, so the last color marked default sets the position.
					if (colorListEntity.isDefault()) {
						rootFirstLevel.setDefaultPosition(color_index);
					}
					SkuHierarchyModel.SecondLevel secondLevel = new SkuHierarchyModel.SecondLevel();
					secondLevel.setColorEntity(colorListEntity);
					secondLevel.setPriceList(getPriceData(skuResult.getPriceList(), null, colorListEntity));
					rootFirstLevel.getColorList().add(secondLevel);
				}
			}
			skuHierarchyModel.getLevelList().add(rootFirstLevel);

		} else {
			//有一级层级以及二级层级数据
			for (int level_index = 0; level_index < levelSize; level_index++) {
				SkuResult.LevelListEntity levelListEntity = skuResult.getLevelList().get(level_index);

				SkuHierarchyModel.FirstLevel firstLevel = new SkuHierarchyModel.FirstLevel();
				firstLevel.setLevelentity(levelListEntity);

				String rootSkuCode = levelListEntity.getSkuCode();

				int colorSize = skuResult.getColorList() == null ? 0 : skuResult.getColorList().size();
				if (colorSize == 0) {
					SkuHierarchyModel.SecondLevel secondLevel = new SkuHierarchyModel.SecondLevel();
					secondLevel.setColorEntity(null);

					secondLevel.setPriceList(getPriceData(skuResult.getPriceList(), levelListEntity, null));
					firstLevel.getColorList().add(secondLevel);

				} else {
					for (int color_index = 0; color_index < colorSize; color_index++) {
						SkuResult.ColorListEntity colorListEntity = skuResult.getColorList().get(color_index);
						// Only colors whose parentCode equals this level's skuCode go under it;
						// rootSkuCode must be non-null.
						if (rootSkuCode.equals(colorListEntity.getParentCode())) {
							SkuHierarchyModel.SecondLevel secondLevel = new SkuHierarchyModel.SecondLevel();
							secondLevel.setColorEntity(colorListEntity);
							secondLevel.setPriceList(getPriceData(skuResult.getPriceList(), levelListEntity, colorListEntity));
							firstLevel.getColorList().add(secondLevel);
						}
					}
					// The default is the first default color within this level's filtered list,
					// and 0 when none is marked or the list is empty.
					int tempSecondIndex = 0;
					for (int i = 0; i < firstLevel.getColorList().size(); i++) {
						if (firstLevel.getColorList().get(i).getColorEntity().isDefault()) {
							tempSecondIndex = i;
							break;
						}
					}
					firstLevel.setDefaultPosition(tempSecondIndex);
				}

				// When several levels are marked default, the last one wins.
				if (levelListEntity.isDefault()) {
					skuHierarchyModel.setDefaultPosition(level_index);
				}
				skuHierarchyModel.getLevelList().add(firstLevel);
			}
		}
		return skuHierarchyModel;
	}

	/**
	 * Collects the price entries whose parentCode equals a key built from the given tier codes.
	 * The key joins the level code and the color code: level "A1" and color "C2" give "A1C2", a
	 * level alone gives "A1", and a color alone gives "C2".
	 */
	private static List<SkuResult.PriceListEntityX> getPriceData(List<SkuResult.PriceListEntityX> priceList
			, SkuResult.LevelListEntity levelListEntity, SkuResult.ColorListEntity colorListEntity) {

		List<SkuResult.PriceListEntityX> resultPrice = new ArrayList<>();
		// A null input list gives a null result rather than an empty list.
		if (priceList == null) {
			//没有颜色数据尺码数据
			resultPrice = null;
		} else {
			// Removals happen on this copy, so the caller's list is left unchanged.
			List<SkuResult.PriceListEntityX> priceListCopy = new ArrayList<>();
			priceListCopy.addAll(priceList);

			String parentCode = "";
			if (levelListEntity != null && colorListEntity != null) {
				parentCode = levelListEntity.getSkuCode() + colorListEntity.getSkuCode();
			} else if (levelListEntity != null) {
				parentCode = levelListEntity.getSkuCode();
			} else if (colorListEntity != null) {
				parentCode = colorListEntity.getSkuCode();
			}

			for (int price_index = 0; price_index < priceListCopy.size(); price_index++) {
				SkuResult.PriceListEntityX temp = priceListCopy.get(price_index);
				// Each price entry's parentCode must be non-null, since equals is called on it.
				if (temp.getParentCode().equals(parentCode)) {
					resultPrice.add(temp);
					priceListCopy.remove(price_index);
					// Stepping back after a removal re-reads the index the next entry shifted
					// into. With matches at 2 and 3, index 2 is removed, the counter drops to 1,
					// and the loop's increment brings it back to 2, now the former entry 3.
					price_index--;
				}
			}

		}
		return resultPrice;
	}


	@Override
	public void show() {
		super.show();
		// 这里的flag一定要在show的下面
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
