/*
 * An ImageView that draws one page image through its own Matrix and lets the user pinch to zoom,
 * drag to pan and fling to report a swipe direction. Each touch event goes to a GestureDetector
 * (scroll, fling, double tap) and to a ScaleGestureDetector (pinch). Their listeners edit the
 * shared matrix, redraw and copy it into the attached PageInfo, so the page's zoom and position
 * are kept outside the view. Callers set the bitmap size with setBmpSize before refreshScaleSize
 * or setScaleFixCenter, because both derive scales from it and from the laid-out view size.
 * Pinching and panning take turns through the static gesture style in PgCommon.PgInfo.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/************************************************************************************************/
public class nsdev_ImageView extends AppCompatImageView
{
	/**
	 * The page state that receives a copy of the matrix after each change; when it is null,
	 * nothing is copied.
	 */
	private PgCommon.PageInfo _myPageInfo;
	/**
	 * Every zoom and pan posts onto this matrix, and it is the one handed to setImageMatrix.
	 */
	private Matrix matrix = new Matrix();
	private final float STD_SCALE_MAX = 5.0f; //最大　標準
	private final float STD_SCALE_MIN = 1.0f; //最小　標準
	/**
	 * SCALE_MAX and SCALE_MIN are the working limits that pinch zoom checks; refreshScaleSize
	 * widens them past the standard values when the fit-to-view scale lies outside 1 to 5.
	 */
	private float SCALE_MAX = 5.0f; //最大
	private float SCALE_MIN = 1.0f; //最小
	/**
	 * Divides the change in the pinch factor, so a pinch moves the scale more slowly than the
	 * fingers move.
	 */
	private final float PINCH_SENSITIVITY = 10.0f;

	private int iBmpWidth = 0;
	private int iBmpHeight = 0;
	/**
	 * Holds the scale type saved when a pinch starts, so it can be restored when the pinch ends.
	 */
	private ImageView.ScaleType Bk_ScaleType = ImageView.ScaleType.MATRIX;

	/**
	 * fNowRate is the current scale; fInitRate is the fit scale set by setScaleFixCenter, which
	 * onScroll compares against.
	 */
	private float fNowRate = 0.0f;
	private float fInitRate = 0.0f;

	private float SWIPE_MIN_DISTANCE = 150.0f;


	/* コンストラクタ */
	public nsdev_ImageView(Context context)
	{
		super(context);
		init(context);
	}

	/* コンストラクタ */
	public nsdev_ImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs);
		init(context);
	}

	/* コンストラクタ */
	public nsdev_ImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super( context, attrs, defStyleAttr);
		init(context);
	}

	private  void init(Context context)
	{
		// MATRIX scale type is needed for setImageMatrix to position the image; the detectors
		// built here must exist before the first touch or setOnDoubleTapListener call.
		setScaleType(ImageView.ScaleType.MATRIX);
		scaleGestureDetector = new ScaleGestureDetector(context, simpleOnScaleGestureListener);
		gestureDetector = new GestureDetector(context, simpleOnGestureListener);

		fTouchPointX = new float[2];
		fTouchPointY = new float[2];
	}

	public  void setPageInfo(PgCommon.PageInfo info)
	{
		_myPageInfo = info;
	}
	public PgCommon.PageInfo getPageInfo()
	{
		return _myPageInfo;
	}

	//ダブルタップ用
	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
	{
		gestureDetector.setOnDoubleTapListener(listener);
	}

	/**
	 * Count and coordinates of the first two pointers of the latest event; slots with no pointer
	 * hold -1.
	 */
	int iTouchPointCount = 0;
	float[] fTouchPointX, fTouchPointY;
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bResult1 = false;
		boolean bResult2 = false;

		iTouchPointCount = event.getPointerCount();
		for (int i = 0; i < fTouchPointX.length; i++)
		{
			if (i < iTouchPointCount)
			{
				fTouchPointX[i] = event.getX(i);
				fTouchPointY[i] = event.getY(i);
			}
			else
			{
				fTouchPointX[i] = -1.0f;
				fTouchPointY[i] = -1.0f;
			}
		}

		// The listeners below only call invalidate, so this call is what pushes their edits to the
		// matrix onto the view, one event later.
		setImageMatrix(matrix);

		// Both detectors always see the event, because each result is stored before the two are
		// tested.
		bResult1 = gestureDetector.onTouchEvent(event);
		bResult2 = scaleGestureDetector.onTouchEvent(event);


		if( bResult1 == true || bResult2 == true)
		{
			return true;
		}

		return super.onTouchEvent(event);
	}

	private float getMatrixValue( int iKey )
	{
		// Reads one of the nine entries, for example Matrix.MSCALE_X, from a fresh array on each
		// call.
		if( matrix == null )
		{
			matrix = getImageMatrix();
		}
		float[] fValue = new float[9];
		matrix.getValues(fValue);

		return fValue[iKey];
	}

	private void setMyPageInfo()
	{
		if( _myPageInfo != null )
		{
			// Copies the values instead of the reference, so PageInfo keeps a snapshot and its
			// matrix must already exist.
			CopyMatrix(matrix, _myPageInfo.matrix);
		}
	}

	private void CopyMatrix(Matrix src, Matrix dest)
	{
		float[] fValues = new float[9];
		src.getValues(fValues);
		dest.setValues(fValues);
	}

	//フリックの方向を調べる
	private int getFlick( float fFirstX, float fFirstY, float fLastX, float fLastY )
	{
		//X方向の移動量がY方向よりも大きい
		if( Math.abs(fFirstX - fLastX) > Math.abs(fFirstY - fLastY) )
		{
			//左へフリック
			if( fFirstX > fLastX )
			{
				// The axis with the larger movement decides, and a tie takes the vertical branch;
				// from (300,100) to (100,120), dx 200 beats dy 20 and the start is further right,
				// so the result is left.
				return NSD_FLICK_STYLE.Style_Left;
			}
			//右へフリック
			else if( fLastX > fFirstX )
			{
				return NSD_FLICK_STYLE.Style_Right;
			}
		}
		else
		{
			//上へフリック
			if( fFirstY > fLastY )
			{
				return NSD_FLICK_STYLE.Style_Up;
			}
			//下へフリック
			else
			if( fLastY > fFirstY )
			{
				return NSD_FLICK_STYLE.Style_Down;
			}
		}
		// Reached when the start and end are equal on the chosen axis, for example a touch that
		// did not move.
		return NSD_FLICK_STYLE.Style_Unknown;
	}
	//--------------------------------------------------------------------------------------------
	//フリック情報
	//--------------------------------------------------------------------------------------------
	public static class NSD_FLICK_STYLE
	{
		/**
		 * Codes passed as iFlickStyle to FlickInfo.onFlick.
		 */
		public static final int Style_Unknown = 0;
		public static final int Style_Up = 1;
		public static final int Style_Left = 2;
		public static final int Style_Right = 3;
		public static final int Style_Down = 4;
	}

	/*------------------------------------------------------------------------------------*/
	public static class NSD_SIZE
	{
		public NSD_SIZE()
		{

		}
		public NSD_SIZE(int w, int h)
		{
			width = w;
			height = h;
		}

		public int width;
		public int height;
	}

	//Bitmapの大きさを取得
	public float getImageWidth()
	{
		float fResult = 0;
		if (getDrawable() != null)
		{
			// Shown width is the intrinsic width times the X scale, without translation; an 800 px
			// image at scale 0.5 gives 400.
			fResult = getDrawable().getIntrinsicWidth() * getMatrixValue(Matrix.MSCALE_X);
		}

		return fResult;
	}

	public float getImageHeight()
	{
		float fResult = 0;
		if (getDrawable() != null )
		{
			fResult = getDrawable().getIntrinsicHeight() * getMatrixValue(Matrix.MSCALE_Y);
		}

		return fResult;
	}

	//bitmapのサイズを設定
	public void setBmpSize(Bitmap bitmap)
	{
		// A null bitmap sets the size to zero, which makes refreshScaleSize fall back to the
		// standard limits.
		if (bitmap == null)
		{
			iBmpWidth = 0;
			iBmpHeight = 0;
		}
		else
		{
			iBmpWidth = bitmap.getWidth();
			iBmpHeight = bitmap.getHeight();
		}
	}

	public NSD_SIZE getBmpSize()
	{
		return new NSD_SIZE(iBmpWidth, iBmpHeight);
	}

	//Viewと画像のサイズから拡大縮小の上限・下限を再計算
	public void refreshScaleSize()
	{
		int width = this.getWidth();
		int height = this.getHeight();
		// Example: view 1080x1920 with bitmap 2160x1000 gives scalex 0.5 and scaley 1.92; the
		// smaller, 0.5, is below 1, so SCALE_MIN becomes 0.5 and SCALE_MAX stays 5, keeping the
		// fit scale reachable by pinch.
		if (iBmpWidth != 0 && iBmpHeight != 0)
		{
			if (width != 0 && height != 0)
			{
				//画像サイズベースで考えるのでスケールを計算
				float scalex = 1.0f;
				// The equality checks only skip divisions whose result would be 1 anyway.
				if(width != iBmpWidth)
				{
					scalex = (float)width / (float)iBmpWidth;
				}
				float scaley = 1.0f;
				if(height != iBmpHeight)
				{
					scaley = (float)height / (float)iBmpHeight;
				}

				float fScale = scalex;
				if (scalex > scaley)
				{
					fScale = scaley;
				}

				if (fScale > STD_SCALE_MAX)
				{
					SCALE_MAX = fScale;
				}
				else
				{
					SCALE_MAX = STD_SCALE_MAX;
				}

				if (fScale < STD_SCALE_MIN)
				{
					SCALE_MIN = fScale;
				}
				else
				{
					SCALE_MIN = STD_SCALE_MIN;
				}
				return;
			}
		}

		// Used while either size is zero, for example before layout.
		SCALE_MAX = STD_SCALE_MAX;
		SCALE_MIN = STD_SCALE_MIN;
	}


	//画面の中心に初期表示位置を変更
	public  void setScaleFixCenter()
	{
		float width = this.getWidth();
		float height = this.getHeight();
		// Does nothing before layout, when the view size is still zero.
		if (width != 0 && height != 0)
		{
			//画像サイズベースで考えるのでスケールを計算
			float fScale = getFixRate();

			if (matrix == null)
			{
				matrix = getImageMatrix();
			}
			// Starts from identity, so earlier zoom and pan are discarded before the fit scale is
			// written into both scale entries.
			matrix.reset();
			float[] fValues = new float[9];
			matrix.getValues(fValues);

			fInitRate = fValues[Matrix.MSCALE_X] = fValues[Matrix.MSCALE_Y] = fScale;
			fNowRate = fScale;

			matrix.setValues(fValues);

			//画面の中心にあわせる
			float dx = (width - getImageWidth()) / 2;
			float dy = (height - getImageHeight()) / 2;
			// getImageWidth already uses the new scale; a 1080x1920 view with a 2000x1500 image at
			// 0.54 gives dx 0 and dy (1920-810)/2 = 555.
			matrix.postTranslate(dx, dy);

			//設定
			setImageMatrix(matrix);
			invalidate();
			setMyPageInfo();
		}
	}

	public void setMatrix(Matrix val)
	{
		// Copies the values in, so later edits to val do not reach this view.
		if( matrix == null )
		{
			matrix = getImageMatrix();
		}

		//引数の値を保持用のmatrixへコピーする
		CopyMatrix(val, matrix);

		setImageMatrix(matrix);
		invalidate();
		setMyPageInfo();
		// The current scale is read from the Y entry after the copy, because pinch limits and the
		// fling check depend on it.
		fNowRate = getMatrixValue(Matrix.MSCALE_Y);
		if( _myPageInfo != null )
		{
			_myPageInfo.bKeepMatrix = false;
		}
	}


	//Viewに収まる倍率を取得
	private float getFixRate()
	{
		// Takes the smaller ratio so the whole bitmap fits; 1080/2000 = 0.54 against 1920/1500 =
		// 1.28 gives 0.54.
		float fScale = 1.0f;
		float width = this.getWidth();
		float height = this.getHeight();

		//画像サイズベースで考えるのでスケールを計算
		float scalex = 1.0f;
		float scaley = 1.0f;

		//iBmpWidth,iBmpHeightの値で処理する
		scalex = width / iBmpWidth;
		scaley = height / iBmpHeight;

		if (scalex > scaley)
		{
			fScale = scaley;
		}
		else
		{
			fScale = scalex;
		}

		return fScale;
	}

	public void release()
	{

	}
	//--------------------------------------------------------------------------------------------
	//フリックの補足をするためのインターフェース　これを実装することにより　フリック情報をGetすることができる
	//--------------------------------------------------------------------------------------------
	public  interface FlickInfo
	{
		/**
		 * Receives one of the NSD_FLICK_STYLE codes and the point where the fling started.
		 */
		void onFlick(int iFlickStyle, float fPointX, float fPointY);
	}
	/**
	 * Set by the caller; while it is null, flings are not reported.
	 */
	public FlickInfo flickInfo = null;

	//--------------------------------------------------------------------------------------------
	// ピンチイン・ピンチアウト処理
	//--------------------------------------------------------------------------------------------
	private ScaleGestureDetector scaleGestureDetector;
	private ScaleGestureDetector.SimpleOnScaleGestureListener simpleOnScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener()
	{
		// The focus is captured once at the start, so the whole pinch zooms about that fixed
		// point.
		float focusX;
		float focusY;

		float fInitialDistance;
		// A pinch is ignored until the finger span differs from the starting span by at least this
		// many pixels.
		private static final float SPAN_SLOP = 7.0f;

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			//検出されたscaleFactorの変化量を (PINCH_SENSITIVITY x 現在の倍率) で割って抑制し、
			//SCALE_MIN～SCALE_MAXの範囲に収まる場合のみ拡大縮小する
			if( isDistanceOk(detector) )
			{
				Bk_ScaleType = getScaleType();
				setScaleType(ImageView.ScaleType.MATRIX);
				float NowRate = getMatrixValue( Matrix.MSCALE_Y);
				float fScaleStep = 0.0f;
				// Damped step: factor 1.1 at scale 2 gives 1 + 0.1/(10*2) = 1.005, and factor 0.9
				// gives 0.995, so steps shrink as the scale grows.
				if( detector.getScaleFactor() >= 1.0f )
				{
					float fCalc = detector.getScaleFactor() - 1.0f;
					fCalc /= (PINCH_SENSITIVITY * NowRate);
					fCalc += 1.0f;
					fScaleStep = fCalc;
				}
				else
				{
					float fCalc = 1.0f - detector.getScaleFactor();
					fCalc /= (PINCH_SENSITIVITY * NowRate);
					fCalc = 1.0f - fCalc;
					fScaleStep = fCalc;
				}

				float ChkRate = NowRate * fScaleStep;
				// A step that would leave the range is refused whole rather than clamped to the
				// limit.
				if (ChkRate < SCALE_MIN || ChkRate > SCALE_MAX)
				{
					return super.onScale(detector);
				}

				matrix.postScale(fScaleStep, fScaleStep, focusX, focusY);

				float[] fValues = new float[9];
				matrix.getValues(fValues);
				fNowRate = fValues[Matrix.MSCALE_X];

				invalidate();
				setMyPageInfo();
			}
			return super.onScale(detector);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			// While this is not style_unknown, onScroll does nothing, so panning cannot fight
			// with pinching. onScaleEnd resets it to style_unknown.
			PgCommon.PgInfo.iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_Scale;
			PgCommon.PgInfo.iGestureDetectorBeforeStyle = PgCommonConstants.GestureDetectorStyle.style_Scale;
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			//最初の２点間の距離
			fInitialDistance = detector.getCurrentSpan();
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			// Only the current style is reset; the before style stays at scale.
			PgCommon.PgInfo.iGestureDetectorStyle = PgCommonConstants.GestureDetectorStyle.style_unknown;

			setScaleType(Bk_ScaleType);
			super.onScaleEnd(detector);
		}

		//最初の２点間の距離がかわったら反応する
		private boolean isDistanceOk( ScaleGestureDetector detector )
		{
			return Math.abs(fInitialDistance - detector.getCurrentSpan()) >= SPAN_SLOP;
		}
	};

	//--------------------------------------------------------------------------------------------
	// タッチによる移動処理など
	//--------------------------------------------------------------------------------------------
	private GestureDetector gestureDetector;
	private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public void onLongPress(MotionEvent e)
		{
			super.onLongPress(e);
		}

		//スクロール
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			boolean retResult = super.onScroll(e1, e2, distanceX, distanceY);
			// Panning is skipped while any other gesture style, such as a pinch, is active.
			if( PgCommon.PgInfo.iGestureDetectorStyle != PgCommonConstants.GestureDetectorStyle.style_unknown )
			{
				return retResult;
			}

			//初期倍率から変更されている場合のみスクロールさせる
			float[] fValues = new float[9];
			matrix.getValues(fValues);
			// Exact float comparison, so any applied pinch step enables panning and returning to
			// the exact fit scale disables it.
			boolean bEnable = ( (fInitRate != fValues[Matrix.MSCALE_X]) || (fInitRate != fValues[Matrix.MSCALE_Y])) ;
			if(bEnable == true)
			{
				float width = getWidth();
				float height = getHeight();
				float imgWidth = getImageWidth();
				float imgHeight = getImageHeight();
				float transLeft = getMatrixValue(Matrix.MTRANS_X);
				float transRight = transLeft + imgWidth;
				float transTop = getMatrixValue(Matrix.MTRANS_Y);
				float transBottom = transTop + imgHeight;
				// An image narrower than the view is kept fully inside it; with width 1080,
				// transLeft 100 and distanceX 150, transX is cut from -150 to -100, so the image
				// stops at the left edge.
				if (width > imgWidth)
				{
					float transX = -distanceX;
					if (transLeft + transX < 0)
					{
						transX = -transLeft;
					}
					if (transRight + transX > width)
					{
						transX = width - transRight;
					}
					distanceX = -transX;
				}
				else
				{
					// An image wider than the view whose edge is already inside is snapped back to
					// the border when dragged further inward.
					if (transLeft > 0 && distanceX < 0)
					{
						distanceX = transLeft;
					}
					else if (transRight < width && distanceX > 0)
					{
						distanceX = transRight - width;
					}
				}


				//----------------------------------
				if (height > imgHeight)
				{
					// The same clamping rules as the horizontal pass, applied to the vertical
					// axis.
					float transY = -distanceY;
					if (transTop + transY < 0)
					{
						transY = -transTop;
					}
					if (transBottom + transY > height)
					{
						transY = height - transBottom;
					}
					distanceY = -transY;
				}
				else
				{
					if (transTop > 0 && distanceY < 0)
					{
						distanceY = transTop;
					}
					else if (transBottom < height && distanceY > 0)
					{
						distanceY = transBottom - height;
					}
				}

				// distanceX and distanceY are the previous position minus the current one, so they
				// are negated to move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);

				invalidate();
				setMyPageInfo();
			}
			// Reports consumption only when panning is enabled, which lets onTouchEvent decide
			// whether super should handle the event.
			return bEnable;
		}


		//スクロール（フリック）
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Compares the first down event with the event that ended the fling.
			int iStyle = getFlick(e1.getX(), e1.getY(), e2.getX(), e2.getY());
			if (iStyle != NSD_FLICK_STYLE.Style_Unknown)
			{
				// A flick is reported only when no scale has been set yet or the scale equals the
				// fit rate, that is, while the page is not zoomed.
				boolean bChkFlickEvent = (fNowRate != 0.0f && fNowRate != getFixRate());
				if (bChkFlickEvent == false)
				{
					if (flickInfo != null)
						flickInfo.onFlick(iStyle, e1.getX(), e1.getY());
				}
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	};


}
