/*
 * Main screen built on BaseTempActivity's view pager. initData adds the single warning fragment,
 * and onCreate turns swiping off and shows page 0. Back is handled in steps: it first stops any
 * playing sound, and on page 0 it then asks the fragment whether to leave. showPage counts page
 * switches to decide when to show an ad.
 */
package com.vn.galtetec.anhemgiaothong;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.AnhEmGiaoThongUtil;
import com.vn.galtetec.anhemgiaothong.fragment.AnhEmGiaoThongFagment;
import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.VMLog;

public class GiaoDienChinhAnhEmGiaoThong extends BaseTempActivity {
	private AnhEmGiaoThongFagment anhEmGiaoThongFagment;
	
	private final String TAG = "GiaoDienChinh";
	int nDem=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // This flag turns off swiping, so pages change only through setCurrentItem.
            viewPager.bStatusScrollEnable = false;

            viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
                    
                    @Override
                    public void onPageSelected(int position) {

                    }            
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }            
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
            });
            
    }

    
    @Override
    public void initData() {

    	// The fragment is kept in a field so that onBackPressed can ask it whether to exit.
    	anhEmGiaoThongFagment = new AnhEmGiaoThongFagment();
    	fragments.add(anhEmGiaoThongFagment);


    }
   
    @Override
    protected void onStart() {
    	super.onStart();
    	 VMLog.e(TAG,"sl="+ pagerAdapter.getCount());
    	}	      
    
    

    private void showPage(int page){
        if (viewPager != null)viewPager.setCurrentItem(page);
        nDem++;
        // nDem counts calls, so an ad shows on the 3rd call and then on the 13th, 26th, 39th and
        // so on.
        if ( nDem % 13 == 0 || nDem == 3){
        	showAdd();
        }
    }

	@Override
	public void onBackPressed() {
		// If sound was playing, this Back press only silences it, and the next press goes on to
		// the checks below.
		if ( AnhEmGiaoThongUtil.stopMusic()){
			return;
		}
		if ( viewPager != null ){
			if ( viewPager.getCurrentItem() == 0){
				// On page 0 the fragment's exit() decides whether the activity closes; with no
				// fragment, Back proceeds.
				if ( anhEmGiaoThongFagment == null || anhEmGiaoThongFagment.exit()) super.onBackPressed();
			}else
				super.onBackPressed();
		}else{
			super.onBackPressed();
		}
	
	}


	@Override
	public void actionCallOfHook() {
		super.actionCallOfHook();
		if ( viewPager != null && viewPager.getCurrentItem() == 1){
		}	
			
	}

	@Override
	public void actionCallRinging() {
		super.actionCallRinging();
		if ( viewPager != null && viewPager.getCurrentItem() == 1){
		}	
	}
    
 

}
