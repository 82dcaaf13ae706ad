<?xml version="1.0" encoding="UTF-8"?>
<Ads>
<Ad><Src>http://www.adhost.example/redirect/images/top.png</Src><Link>http://www.shop.example/vuvuzela*ref=top</Link><Id>17</Id></Ad>
<Ad><Src>Ringtones at shop.example</Src><Link>http://www.shop.example/ringtones</Link><Id>0</Id></Ad>
</Ads>
