/*
 * Holds one menu button: a libGDX Sprite plus its position, texture name, action code, file
 * location, size, clip and source values, and links to neighbouring buttons for directional
 * navigation. The position setters keep _x/_y and the sprite in step, and the width and height
 * setters resize the sprite before recording an explicit size. Neighbours can be given as int
 * values or as MenuButton references, and the two sets are stored separately. step() spins the
 * sprite by the rotation speed on each call.
 */
package com.bradenor.cannoncreatures.menus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class MenuButton 
{
	private int _xSource = 0;
	private int _ySource = 0;
	
	/**
	 * -1 means no clip; the *ClipOrOriginalSize getters fall back to the original size whenever a
	 * clip is not positive.
	 */
	private float _widthClip = -1;
	private float _heightClip = -1;
	
	private String _fileLocation = "";
	
	/**
	 * Null or 0 means no explicit size, and the getters then report the sprite's current size.
	 */
	private Integer _width = null;
	private Integer _height = null;
	
	/**
	 * Stays (0,0) unless the Texture constructor or a size setter fills it, so the clip fallbacks
	 * return 0 for buttons built any other way.
	 */
	private Vector2 _originalSize = new Vector2();
	
	private boolean _isTextureAtlas = false;
	
	/**
	 * Each stays -1 until set_directions or its own setter assigns it.
	 */
	private int _up = -1;
	private int _down = -1;
	private int _left = -1;
	private int _right = -1;
	
	/**
	 * At 0, step() leaves the sprite unrotated until set_rotationSpeed is called.
	 */
	public static final float defaultRotationSpeed = 0.0f;
	
	private MenuButton _mbUp = null;
	private MenuButton _mbRight = null;
	private MenuButton _mbDown = null;
	private MenuButton _mbLeft = null;
	
	private String _DLCCode = null;
	private String _parentFileName = "";
	private String _Name = "";
	
	private float _rotationSpeed = MenuButton.defaultRotationSpeed;
	
	private boolean visible = true;
	
	public boolean get_visible()
	{
		return visible;
	}
	
	public MenuButton get_mbUp()
	{
		return _mbUp;
	}
	
	public MenuButton get_mbRight()
	{
		return _mbRight;
	}
	
	public MenuButton get_mbDown()
	{
		return _mbDown;
	}
	
	public MenuButton get_mbLeft()
	{
		return _mbLeft;
	}
	
	/**
	 * Leaves _x and _y at 0 and _originalPosition and _textureName null.
	 */
	public MenuButton()
	{
		
		_sprite = new Sprite();
	}
	
	public MenuButton(float x, float y, String textureName, int action, String fileLocation)
	{
		_sprite = new Sprite();
		_sprite.setPosition(x, y);
				
		this._x = x;
		this._y = y;
		
		// Kept apart from _x/_y so later set_x/set_y moves do not change it.
		this._originalPosition = new Vector2(x,y);
		
		this._textureName = textureName;
		
		this._action = action;
		this._fileLocation = fileLocation;	
	}	
	
	public MenuButton(float x, float y, String textureName, int action, String fileLocation, Texture tex)
	{	
		_sprite = new Sprite();
		_sprite.setPosition(x, y);
				
		this._x = x;
		this._y = y;
		
		this._originalPosition = new Vector2(x,y);
		
		this._textureName = textureName;
		
		this._action = action;
		this._fileLocation = fileLocation;	
		this._sprite.setTexture(tex);
		
		// A 128x64 texture gives both the sprite size and the original size 128x64.
		this._originalSize = new Vector2(tex.getWidth(), tex.getHeight());
		
		_sprite.setSize(tex.getWidth(), tex.getHeight());
	}
	
	/** used when menu buttons have texture Regions */
	public MenuButton(float x,float y, String textureName, int action, String fileLocation, Sprite spr)
	{
		// Keeps the passed sprite itself, so moving this button moves the caller's sprite; the
		// original size stays (0,0).
		this._sprite = spr;
		this._sprite.setPosition(x, y);
		this._isTextureAtlas = true;
		
		this._x = x;
		this._y = y;
		
		this._originalPosition = new Vector2(x,y);
		
		this._textureName = textureName;
		
		this._action = action;
		this._fileLocation = fileLocation;
	}
	
	public void step()
	{
		// Each call adds _rotationSpeed degrees to the sprite's current rotation.
		this._sprite.rotate(this._rotationSpeed);
	}
	
	/**
	 * Does nothing unless both values are non-null; an existing vector is changed in place, so
	 * anyone holding it from get_originalSize sees the new size.
	 */
	public void set_OriginalSize(Integer width, Integer height)
	{
		if(width != null)
		{
			if(height != null)
			{
				if(_originalSize == null)
				{
					_originalSize = new Vector2(width,height);
				}
				else
				{
					_originalSize.x = width;
					_originalSize.y = height;				
				
				}
			}
		}
	}
	
	public void setSize(Integer width, Integer height)
	{
		// Each setter reads the other dimension back from the sprite, so the second call keeps the
		// width the first one set.
		this.set_width(width);
		this.set_height(height);
		
		this.set_OriginalSize(width, height);
	}
	
	private Sprite _sprite;
	
	private float _x;
	private float _y;
	
	private Vector2 _originalPosition;
	
	public float get_x()
	{
		return _x;
	}
	public void set_x(float _x) 
	{
		this._x = _x;
		
		this._sprite.setPosition(_x, _y);
	}
	public float get_y() 
	{
		return _y;
	}
	public void set_y(float _y) 
	{
		this._y = _y;
		this._sprite.setPosition(_x, _y);
	}
	
	private String _textureName;
	public String get_textureName() 
	{
		return _textureName;
	}
	public void set_textureName(String _textureName)
	{
		this._textureName = _textureName;
	}
	
	private int _action;
	public int get_action() 
	{
		return _action;
	}
	public void set_action(int _action) 
	{
		this._action = _action;
	}
	
	public Sprite get_sprite()
	{
		return _sprite;
	}
	
	public void set_sprite(Sprite _sprite)
	{
		this._sprite = _sprite;
	}	
	
	public String get_FileLocation()
	{
		return this._fileLocation;
	}
	
	public void set_FileLocation(String fileLocation)
	{
		this._fileLocation = fileLocation;
	}
	
	public Integer get_width() 
	{
		// 0 counts as unset: with _width 0 and a sprite width of 99.7 this returns 99.
		if(_width != null && _width != 0)
			return _width;
		
		return (int)this._sprite.getWidth();
	}
	
	public void set_width(Integer _width) 
	{
		// The sprite is resized before the field is stored.
		_sprite.setSize(_width, _sprite.getHeight());
		this._width = _width;
	}		
	
	public Integer get_height() 
	{
		if(_height != null && _height != 0)
			return _height;
		
		return (int)this._sprite.getHeight();
	}
	
	public void set_height(Integer _height) 
	{
		_sprite.setSize(_sprite.getWidth(), _height);
		this._height = _height;
	}
	
	public String get_DLCCode() 
	{
		return _DLCCode;
	}
	
	public void set_DLCCode(String _DLCCode) 
	{
		this._DLCCode = _DLCCode;
	}
	
	public String get_parentFileName()
	{
		return this._parentFileName;
	}
	
	public void set_parentFileName(String name)
	{
		this._parentFileName = name;
	}
	
	public void set_rotationSpeed(float rotationSpeed)
	{
		this._rotationSpeed = rotationSpeed;
	}
	
	public String get_Name()
	{
		return this._Name;
	}
	
	public void set_Name(String name)
	{
		this._Name = name;
	}
	
	public Vector2 get_originalPosition()
	{
		return this._originalPosition;
	}
	
	public void set_originalPosition(Vector2 position)
	{
		this._originalPosition = position;
	}
	
	public Vector2 get_originalSize()
	{
		return this._originalSize ;
	}
	
	public void set_originalSize(Vector2 size)
	{
		this._originalSize = size;
	}
	
	public boolean getIsTextureAtlas()
	{
		return this._isTextureAtlas;
	}
	
	public boolean isPurchased()
	{
		// Always true for this class.
		return true;
	}
	
	public int get_up() 
	{
		return _up;
	}
	public void set_up(int _up) 
	{
		this._up = _up;
	}
	
	public int get_down() 
	{
		return _down;
	}
	
	public void set_down(int _down) 
	{
		this._down = _down;
	}
	
	public int get_left() 
	{
		return _left;
	}
	
	public void set_left(int _left) 
	{
		this._left = _left;
	}
	
	public int get_right() 
	{
		return _right;
	}
	public void set_right(int _right) 
	{
		this._right = _right;
	}
	
	/**
	 * Parameters come in the order up, right, down, left.
	 */
	public void set_directions(int up,int right,int down,int left)
	{
		this._up = up;
		this._down = down;
		this._left = left;
		this._right = right;
	}
	
	public void set_invisible()
	{
		// Nothing in this class sets visible back to true.
		this.visible = false;
	}
	
	/**
	 * Only the reference links change; the int values from the other overload are left as they
	 * were.
	 */
	public void set_directions(MenuButton upObject,MenuButton rightObject,MenuButton downObject,MenuButton leftObject)
	{
		this._mbUp = upObject;
		this._mbRight = rightObject;
		this._mbDown = downObject;
		this._mbLeft = leftObject;
	}
	
	public int get_xSource() 
	{
		return _xSource;
	}
	
	public void set_xSource(int _xSource) 
	{
		this._xSource = _xSource;
	}
	
	public int get_ySource()
	{
		return _ySource;
	}
	
	public void set_ySource(int _ySource) 
	{
		this._ySource = _ySource;
	}	
	
	public float get_widthClip()
	{
		return _widthClip;
	}
	
	public float get_widthClipOrOriginalSize()
	{
		// With _widthClip -1 and an original width of 128 this returns 128; with _widthClip 64 it
		// returns 64.
		if(_widthClip > 0)
		{
			return _widthClip;
		}
		
		return get_originalSize().x;
	}
	
	public void set_widthClip(float _widthClip)
	{
		this._widthClip = _widthClip;
	}	
	
	public float get_heightClip()
	{
		return _heightClip;
	}
	
	public float get_heightClipOrOriginalSize()
	{
		if(_heightClip > 0)
		{
			return _heightClip;
		}
		
		return get_originalSize().y;
	}
	
	public void set_heightClip(float _heightClip) 
	{
		this._heightClip = _heightClip;
	}
}
